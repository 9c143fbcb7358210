/*
 * Saves a gold-to-coin transfer response bean as a document in the transfer_gold_to_coin_response
 * collection of the lobby MongoDB database, then copies the _id the driver generated back onto the
 * bean and returns that same bean.
 */
package com.galbedex.v2.lobby.global.bclub.models;

import com.galbedex.v2.lobby.global.bclub.bean.TransferGoldToCoinResponseBean;
import com.mongodb.client.MongoCollection;
import com.nhb.common.db.models.AbstractModel;

import org.bson.Document;

public class TransferGoldToCoinResponseModel extends AbstractModel {

	public TransferGoldToCoinResponseBean insert(TransferGoldToCoinResponseBean goldToCoinResponseBean) {
		MongoCollection<Document> collection = this.getMongoClient().getDatabase("lobby").getCollection("transfer_gold_to_coin_response");
		Document document = goldToCoinResponseBean.toDocument();
		collection.insertOne(document);
		goldToCoinResponseBean.setObjectId(document.getObjectId("_id"));
		return goldToCoinResponseBean;
	}
	
}
