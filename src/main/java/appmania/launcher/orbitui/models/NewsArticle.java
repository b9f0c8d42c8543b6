/*
 * An immutable holder for one news entry. Its fields are copied from a JSONObject once, in the
 * constructor, and are only exposed through getters.
 */
package appmania.launcher.orbitui.models;

import org.json.JSONObject;

/**
 * One article of the news feed, read from an entry of its "results" array.
 */
public final class NewsArticle {

    private final String title;
    private final String link;
    private final String description;
    private final String pubDate;
    private final String imageUrl;
    private final String sourceId;

    /**
     * optString gives an empty string for a missing key, so title, link and pubDate are never
     * null. For a JSON null it gives the text "null". The isNull checks turn description,
     * image_url and source_id into a Java null whether the key holds null or is absent.
     */
    public NewsArticle(JSONObject json) {
        this.title = json.optString("title");
        this.link = json.optString("link");
        this.description = json.isNull("description") ? null : json.optString("description");
        this.pubDate = json.optString("pubDate");
        this.imageUrl = json.isNull("image_url") ? null : json.optString("image_url");
        this.sourceId = json.isNull("source_id") ? null : json.optString("source_id");
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getDescription() {
        return description;
    }

    public String getPubDate() {
        return pubDate;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSourceId() {
        return sourceId;
    }
}
