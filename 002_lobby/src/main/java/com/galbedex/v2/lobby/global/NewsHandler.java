/*
 * Answers the "getTopNews" command with top news of three types in one object, under the arrays
 * "notifications", "events" and "messages". init always creates the ModelFactory and attaches a
 * database adapter only when "dataSourceName" is configured. Requests without a command or with
 * any other command get null.
 */
package com.galbedex.v2.lobby.global;

import com.galbedex.v2.lobby.global.bclub.bean.NewsBean;
import com.galbedex.v2.lobby.global.bclub.bean.NewsType;
import com.galbedex.v2.lobby.global.bclub.models.NewsModel;
import com.mario.entity.impl.BaseCommandRoutingHandler;
import com.mario.entity.message.Message;
import com.nhb.common.data.PuArray;
import com.nhb.common.data.PuArrayList;
import com.nhb.common.data.PuElement;
import com.nhb.common.data.PuObject;
import com.nhb.common.data.PuObjectRO;
import com.nhb.common.db.models.ModelFactory;

import java.util.List;

public class NewsHandler extends BaseCommandRoutingHandler {

    private ModelFactory modelFactory;

    @Override
    public void init(PuObjectRO initParams) {
        // The factory exists even with no data source configured; only the adapter is optional.
        this.modelFactory = new ModelFactory();
        this.modelFactory.setClassLoader(this.getClass().getClassLoader());
        if (initParams.variableExists("dataSourceName")) {
            this.modelFactory.setDbAdapter(this.getApi().getDatabaseAdapter(initParams.getString("dataSourceName")));
        }
    }

    @Override
    public PuElement handle(Message message) {
        // The cast assumes the decoder has stored an object as the message data.
        PuObjectRO data = (PuObjectRO) message.getData();
        if (data.variableExists("command")) {
            String command = data.getString("command");

            switch (command) {
            case "getTopNews":
                // One model instance serves all three queries.
                NewsModel newsModel = this.modelFactory.newModel(NewsModel.class);
                PuObject result = new PuObject();
                // Each of the three blocks fetches one news type and converts every bean to an
                // object in the order returned; an empty fetch yields an empty array.
                List<NewsBean> news = newsModel.fetchTopNews(NewsType.NOTIFICATION);
                PuArray array = new PuArrayList();
                for (NewsBean newsBean : news) {
                    array.addFrom(newsBean.toPuObject());
                }
                result.setPuArray("notifications", array);

                news = newsModel.fetchTopNews(NewsType.EVENT);
                array = new PuArrayList();
                for (NewsBean newsBean : news) {
                    array.addFrom(newsBean.toPuObject());
                }
                result.setPuArray("events", array);

                news = newsModel.fetchTopNews(NewsType.MESSAGE);
                array = new PuArrayList();
                for (NewsBean newsBean : news) {
                    array.addFrom(newsBean.toPuObject());
                }
                result.setPuArray("messages", array);
                // The full combined result is logged at debug level before it is returned.
                this.getLogger().debug("top news: {}", result);
                return result;

            // Every command other than "getTopNews" falls through to the null return.
            default:
                break;
            }

        }
        return null;
    }

    public ModelFactory getModelFactory() {
        return this.modelFactory;
    }

    public void setModelFactory(ModelFactory modelFactory) {
        this.modelFactory = modelFactory;
    }

}
