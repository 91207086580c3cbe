/*
 * Tracks the state of one monitored region. It holds the currently active beacon and its
 * proximity, the ranging values for lookup, and a short history of recent beacon ids.
 * checkNearestBeacon adds the current beaconId to that history. It changes nearestBeaconId only
 * when one id appears at least twice in the last BEACON_BUFFER_SIZE entries, which smooths out
 * one-off readings.
 */
package jp.dormelix.ssbp.core.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

@SuppressWarnings("all")
public class SSBPRegionInfo {

    /**
     * Maximum number of recent beacon ids kept for the nearest-beacon vote.
     */
    public static final int BEACON_BUFFER_SIZE = 3;

    /** region identifier (unique) */
    public String identifier;

    /** Current region active date */
    public Date activeDate;

    /** Last region updated date */
    public Date updatedDate;

    /** Active beacon id from beacon at current region */
    public String beaconId;

    /** Active beacon proximity from beacon at current region. */
    public SSBPBeaconColumn.Proximity proximity;

    /**
     * Changed only by checkNearestBeacon; starts as an empty string.
     */
    public String nearestBeaconId;

    //--------------------------------------------------

    /** 検索用 アクティブなレンジ環境 */
    public String uuid;

    /** 検索用 アクティブなレンジ環境 */
    public String major;

    /** 検索用 アクティブなレンジ環境 */
    public String minor;

    /**
     * Created on the first checkNearestBeacon call, so it is null until then.
     */
    public List<String> bufBeaconId;

    //--------------------------------------------------

    public SSBPRegionInfo() {
        this.identifier = "";
        this.beaconId = "";
        this.proximity = SSBPBeaconColumn.Proximity.Unknown;
        this.nearestBeaconId = "";
        this.updatedDate = new Date();
        this.activeDate = new Date();
    }

    /**
     * A shallow copy. The Date objects and the bufBeaconId list are shared with the original, so
     * checkNearestBeacon on either object changes the same buffer.
     */
    public SSBPRegionInfo copy() {
        SSBPRegionInfo newRegionInfo = new SSBPRegionInfo();
        newRegionInfo.activeDate  = this.activeDate;
        newRegionInfo.identifier  = this.identifier;
        newRegionInfo.updatedDate = this.updatedDate;
        newRegionInfo.beaconId      = this.beaconId;
        newRegionInfo.proximity     = this.proximity;
        newRegionInfo.nearestBeaconId = this.nearestBeaconId;
        newRegionInfo.uuid          = this.uuid;
        newRegionInfo.major         = this.major;
        newRegionInfo.minor         = this.minor;
        newRegionInfo.bufBeaconId   = this.bufBeaconId;
        return newRegionInfo;
    }

    /**
     * Adds beaconId to the history and trims it to the newest three entries. It then counts
     * repeats: an id's count updates tempCount only when it is seen again, so a winner needs at
     * least two entries. Example: with buffer [A, B, A] and nearest "", A reaches 2, and 2 > 1, so
     * nearest becomes A and the method returns true. Buffer [A, B, C] never sets tempCount and
     * returns false.
     */
    public boolean checkNearestBeacon() {

        if (bufBeaconId == null) {
            bufBeaconId = new ArrayList<>();
        }
        // A null beaconId is also stored, and Objects.equals below counts it like any other id.
        bufBeaconId.add(beaconId);

        Integer bufCount = 1;

        if (bufBeaconId.size() < bufCount) return false;

        // Only one entry is added per call, so removing the oldest keeps at most three.
        if (bufBeaconId.size() > BEACON_BUFFER_SIZE) {
            bufBeaconId.remove(0);
        }

        Integer tempCount = 0;
        String tempId = "";

        // count occurrences of each buffered beacon id and keep the most frequent one
        ArrayList<SSBPStore> dictBeacon = new ArrayList<>();
        for (int i=0; i<bufBeaconId.size(); i++) {
            boolean isHit = false;
            for (SSBPStore store : dictBeacon) {
                if (!isHit && Objects.equals(store.getKey(), bufBeaconId.get(i))) {

                    Integer count = Integer.parseInt(store.getValue());
                    count++;
                    store.setValue(Integer.toString(count));

                    // The strict comparison keeps the first id to reach a higher count. With three
                    // entries at most, only one id can reach 2.
                    if (tempCount < count) {
                        tempId = bufBeaconId.get(i);
                        tempCount = count;
                    }

                    isHit = true;
                }
            }
            if (!isHit) {
                SSBPStore store = new SSBPStore();
                store.setKey(bufBeaconId.get(i));
                store.setValue(Integer.toString(1));
                dictBeacon.add(store);
            }
        }

        // Returns false when the winning id is already the nearest, so true means the nearest
        // beacon actually changed.
        if (tempCount > bufCount && !Objects.equals(tempId, this.nearestBeaconId)) {
            this.nearestBeaconId = tempId;
            this.updatedDate = new Date();
            // Resets the history to a single entry for the new nearest id. One more reading of
            // that id is then enough to confirm it again, while another id needs two fresh
            // readings to take over.
            bufBeaconId.clear();
            for (int i=0; i<bufCount; i++) {
                bufBeaconId.add(tempId);
            }
            return true;
        }

        return false;
    }

}
