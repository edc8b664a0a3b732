/*
 * Describes adding a whiteboard, optionally backed by a file given by url, an int media code and a
 * prop JSON string, and serializes it with toJson.
 */
package vulture.module.sharing.message;

import org.json.JSONException;
import org.json.JSONObject;

public class WhiteBoardOpMessage extends BaseMessage {

    private String url;
    private int media;
    private String prop; // A jsonString-formatted string defines file's properties

    public WhiteBoardOpMessage() {
        super(WhiteBoardOp);
    }

    public WhiteBoardOpMessage(String url, int media, String prop) {
        // Chaining to this() sets the WhiteBoardOp type before the fields are assigned.
        this();
        this.url = url;
        this.media = media;
        this.prop = prop;
    }

    public int getMedia() {
        return media;
    }

    public String getProp() {
        return prop;
    }

    public String getUrl() {
        return url;
    }

    public void setMedia(int media) {
        this.media = media;
    }

    public void setProp(String prop) {
        this.prop = prop;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", getType());
            // A null url is written as JSON null, so the url key is always present.
            if (getUrl() == null) {
                jsonObject.put("url", JSONObject.NULL);
            } else {
                jsonObject.put("url", getUrl());
            }
            // media and prop are sent only with a url; with url null the output is just type plus
            // url:null.
            if (getUrl() != null) {
                jsonObject.put("media", media);
                jsonObject.put("prop", prop);
            }
        } catch (JSONException e) {
            // null signals a JSON error, so callers must check it.
            return null;
        }
        return jsonObject.toString();
    }
}
