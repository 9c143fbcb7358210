package com.galbedex.v2.lobby.global.bclub.models;

import com.galbedex.v2.lobby.global.bclub.bean.TimelyCCUBean;
import com.mongodb.BasicDBObject;
import com.mongodb.client.FindIterable;
import com.mongodb.client.MongoCollection;
import com.nhb.common.db.models.AbstractModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bson.Document;
import org.bson.types.ObjectId;

public class TimelyCcuModel extends AbstractModel {

	public TimelyCCUBean insert(TimelyCCUBean bean) {
		MongoCollection<Document> collection = this.getMongoClient().getDatabase("lobby").getCollection("ccu_timely");
		Document document = bean.toDocument();
		collection.insertOne(document);
		// insertOne adds a generated _id to the document when it has none, so reading it back
		// after the insert gives the bean the key that was stored.
		bean.setObjectId(document.getObjectId("_id"));
		return bean;
	}

	public List<TimelyCCUBean> find(int start, int display) {
		MongoCollection<Document> collection = getMongoClient().getDatabase("lobby").getCollection("ccu_timely");
		// MongoDB sorts before applying skip and limit, whatever the builder order, so start=20
		// and display=10 return the 21st to 30th newest snapshots by timestamp.
		FindIterable<Document> iterable = collection.find().skip(start).limit(display)
				.sort(new Document("timestamp", -1));
		List<TimelyCCUBean> listBean = new ArrayList<>();
		for (Document document : iterable) {
			listBean.add(TimelyCCUBean.fromDocument(document));
		}
		return listBean;
	}

	public long getTotalItemCount() {
		MongoCollection<Document> collection = getMongoClient().getDatabase("lobby").getCollection("ccu_timely");
		return collection.count();
	}

	public List<TimelyCCUBean> findByDateRange(Date from, Date to) {
		MongoCollection<Document> collection = getMongoClient().getDatabase("lobby").getCollection("ccu_timely");
		// An ObjectId built from a Date carries that time in its leading seconds, so this range on
		// _id selects documents by when they were inserted, not by their timestamp field; matches
		// are then ordered oldest first.
		ObjectId fromObj = new ObjectId(from);
		ObjectId toObj = new ObjectId(to);
		BasicDBObject query = new BasicDBObject("_id",
				new BasicDBObject("$gte", fromObj).append("$lte", toObj));
		FindIterable<Document> found = collection.find(query).sort(new BasicDBObject("timestamp", 1));
		getLogger().debug("found: {}", found == null ? "null" : "not null");

		List<TimelyCCUBean> ccuBeans = new ArrayList<>();
		if (found != null) {
			for (Document document : found) {
				ccuBeans.add(TimelyCCUBean.fromDocument(document));
			}
		}
		getLogger().debug("size result: {}", ccuBeans.size());
		return ccuBeans;
	}

	public TimelyCCUBean getMaxCcu() {
		MongoCollection<Document> collection = getMongoClient().getDatabase("lobby").getCollection("ccu_timely");
		// Sorting by totalCcu descending and keeping one document yields the peak snapshot;
		// getMinCcu mirrors this in ascending order.
		FindIterable<Document> result = collection.find().sort(new BasicDBObject("totalCcu", -1)).limit(1);
		return TimelyCCUBean.fromDocument(result.first());
	}
	
	public TimelyCCUBean getMinCcu() {
		MongoCollection<Document> collection = getMongoClient().getDatabase("lobby").getCollection("ccu_timely");
		FindIterable<Document> result = collection.find().sort(new BasicDBObject("totalCcu", 1)).limit(1);
		return TimelyCCUBean.fromDocument(result.first());
	}
}
