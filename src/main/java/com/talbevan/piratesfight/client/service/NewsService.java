/*
 * Thin pass-through to one NewsDAO created with the service; reading, inserting and converting
 * news all happen in the DAO.
 */
package com.talbevan.piratesfight.client.service;

import com.talbevan.piratesfight.client.bean.client.News;
import com.talbevan.piratesfight.client.dao.news.NewsDAO;

import java.util.List;

public class NewsService {

    private NewsDAO newsDAO = new NewsDAO();

    public void convertNews(){
        newsDAO.convertNews();
    }

    public List<News> getNews() {
        return newsDAO.getNews();
    }

    public void insert(News news) {
        newsDAO.insert(news);
    }
}
