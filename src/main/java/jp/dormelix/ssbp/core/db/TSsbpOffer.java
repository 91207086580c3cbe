/*
 * Holds one offer's fields, all defaulting to non-null values except offerCache, offerLinks and
 * offerTexts, which start null. offerLinks and offerTexts hold JSON text that is parsed again on
 * each access. getOfferTitle, getOfferType and getOfferUrl read a single key from that parsed
 * JSON.
 */
package jp.dormelix.ssbp.core.db;

import org.json.JSONException;
import org.json.JSONObject;

public class TSsbpOffer {
    public Integer _id = Integer.valueOf(-1);
    public String offerId = "";
    public String offerName = "";
    public String offerAction = "";
    public byte[] offerCache = null;
    public String offerStartAt = "";
    public String offerEndAt = "";
    public String beaconId = "";
    public String geofenceId = "";
    public String uuid = "";
    public String major = "";
    public String minor = "";
    public Integer status = Integer.valueOf(0);
    public String acquired = "";
    public String used = "";
    public String created = "";
    public String updated = "";

    public String offerLinks;
    public String offerTexts;

    /// <summary>
    /// クーポンのリンク情報
    ///  @return JSONObject
    /// </summary>
    public JSONObject getOfferLinks(){
        JSONObject object = new JSONObject();

        if(offerLinks == null) return object;

        // A parse failure prints the trace and keeps the empty object, so callers never receive
        // null. Each call returns a new object, and edits to it are not written back to
        // offerLinks.
        try{
            object = new JSONObject(offerLinks);
        } catch (JSONException e){
            e.printStackTrace();
        }

        return object;
    }

    /// <summary>
    /// クーポンの文字情報
    /// </summary>
    public JSONObject getOfferTexts(){
        JSONObject object = new JSONObject();

        if(offerTexts == null) return object;

        try{
            object = new JSONObject(offerTexts);
        } catch (JSONException e){
            e.printStackTrace();
        }

        return object;
    }

    /**
     * Returns the "title" value from offerTexts, or null when the key is absent, offerTexts is
     * null or its JSON is invalid.
     */
    public String getOfferTitle(){
        try{
            JSONObject texts = getOfferTexts();

            if(texts != null && texts.has("title")){
                return texts.getString("title");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Same lookup as getOfferTitle, for the "type" key.
     */
    public String getOfferType(){
        try{
            JSONObject texts = getOfferTexts();

            if(texts != null && texts.has("type")){
                return texts.getString("type");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reads "url" from offerLinks rather than offerTexts; null when the key or the JSON is
     * missing.
     */
    public String getOfferUrl(){
        try{
            JSONObject links = getOfferLinks();
            if(links != null && links.has("url")){
                return links.getString("url");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }
}
