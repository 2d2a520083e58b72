/*
 * Builds HTML fragments as strings for an article page: a hot-tag box, and a recommended-reading
 * list whose items call page script handlers when clicked. Values taken from the beans are
 * HTML-escaped before they go into text or attributes. Each method returns a standalone fragment
 * for the caller to insert.
 */
package com.brimelor.community.utils;

import android.text.TextUtils;

import com.brimelor.community.bean.newcontent.RecommendBean;
import com.brimelor.community.bean.newcontent.Tag;

import java.util.List;

/**
 * 文章html页面构造工具类
 */
public class ArticleHtmlBuilder {

	/**
	 * Produces a fixed hot box with a single list item; clicking it calls the page's ArticleList
	 * handler with the clicked element.
	 */
	public String buildHotBox(List<Tag> bodyItems) {
		StringBuffer sb = new StringBuffer("");
		sb.append("<div class=\"hotBox\">")
				.append("<div class=\"hotArticle\">")
				.append("<ul class=\"clearFix\">")
				.append("<li onclick=\"ArticleList(this)\">").append("测试Tag").append("</li>")
				.append("</ul> </div>  </div> ");
		return sb.toString();
	}
	/**
	 * 推荐阅读
	 * 
	 * @param bodyItems 推荐文章的列表
	 * @return 推荐阅读的html片段
	 */
	public String buildRecommendList(List<RecommendBean> bodyItems) {
		StringBuffer sb = new StringBuffer();
		sb.append("");
		// bodyItems must be non-null. An empty list skips all markup, so the method returns an
		// empty string rather than an empty section.
		if (!bodyItems.isEmpty()) {
			sb.append("<div class=\"beArticle\"><article>推荐阅读</article><ul>");
			for (int i = 0; i < bodyItems.size(); i++) {
				RecommendBean pb = bodyItems.get(i);
				// An empty or null thumbnail picks the text-only beArticle-b layout. Otherwise the
				// beArticle-d layout adds an img element whose src is the escaped thumbnail.
				if(TextUtils.isEmpty(pb.getThumbnail())){
					// The escaped article id goes into the li id attribute, so the RecommandList
					// handler can read it from the element passed as this.
					sb.append("<li onclick=\"RecommandList(this)\" class=\"beArticle-b\"  style=\"height: auto;\" id=\""+TextUtils.htmlEncode(String.valueOf(pb.getArticleId()))+"\" > <div> <h4 class=\"letterSp\">")
					.append(TextUtils.htmlEncode(String.valueOf(pb.getArticleTitle())))
					.append("</h4>")
					.append("<div class=\"clearFix fu\">")
					.append("<span class=\"fl\">")
					.append(TextUtils.htmlEncode(String.valueOf(pb.getAuthor())))
					.append("   ·   ")
					.append(TextUtils.htmlEncode(String.valueOf(pb.getPublishTimeDura())))
					.append("</span>")
					.append("<span class=\"fr\">")
					.append(TextUtils.htmlEncode(String.valueOf(pb.getPvShow()))+" 次阅读")
					.append("</span>")
					.append("</div> </div>")
					.append("</li>");
				}else{
					sb.append("<li  onclick=\"RecommandList(this)\" class=\"beArticle-d\" style=\"height: auto;justify-content:space-between;\"  id=\""+TextUtils.htmlEncode(String.valueOf(pb.getArticleId()))+"\"  > <div> <div style=\"display: flex;\" > <h4 class=\"letterSp\">")
					.append(TextUtils.htmlEncode(String.valueOf(pb.getArticleTitle()))).append("</h4>")
					.append("<div class=\"img\">")
					.append("<img src=\""+TextUtils.htmlEncode(pb.getThumbnail())+"\"/>")
					.append("</div> </div>")
					.append("<div  class=\" clearFix d flexBox\">")
					.append("<span class=\"flexLeft\">")
					.append(TextUtils.htmlEncode(String.valueOf(pb.getAuthor())))
					.append("   ·   ")
					.append(TextUtils.htmlEncode(String.valueOf(pb.getPublishTimeDura())))
					.append("</span>")
					.append("<span class=\"flexRight\">")
					.append(TextUtils.htmlEncode(String.valueOf(pb.getPvShow()))+" 次阅读")
					.append("</span>")
					.append("</div>")
					.append("</div></li>");
				}
				}
			sb.append("</ul>").append("</div>");
		}
		return sb.toString();
	}
}
