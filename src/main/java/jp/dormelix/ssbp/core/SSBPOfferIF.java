/*
 * Keeps a local table of offers in step with offers received for beacons and geofences, and
 * reports them to one registered listener. checkOffer turns an incoming SSBPOffer into a
 * TSsbpOffer row, storing texts and links as JSON object strings and dates as UTC strings.
 * addOffer then inserts the row or merges it into the stored one. The read methods recompute the
 * status of every row not at status 1 from its start and end times, and write the result back. One
 * shared instance holds the application context, the listener and mRepeatOffer, which with the
 * scanner manager's waitTime limits repeat notices for offers that have a used time.
 */
package jp.dormelix.ssbp.core;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import jp.dormelix.ssbp.core.db.SsbpOfferDbHelper;
import jp.dormelix.ssbp.core.db.TSsbpBeacon;
import jp.dormelix.ssbp.core.db.TSsbpOffer;
import jp.dormelix.ssbp.core.listener.SSBPOfferListener;
import jp.dormelix.ssbp.core.logger.LogUtil;
import jp.dormelix.ssbp.core.model.SSBPOffer;
import jp.dormelix.ssbp.core.model.SSBPStore;
import jp.dormelix.ssbp.lite.SSBPScannerManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SSBPOfferIF {

    /**
     * Prefix for every log line from this class; it already ends with " - ".
     */
    public static final String TAG = SSBPOfferIF.class.getSimpleName() + " - ";

    public Context mContext = null;
    public SSBPOfferListener mListener;

    /**
     * Volatile so the double-checked locking below never hands out a partly built instance.
     */
    public static volatile SSBPOfferIF instance = null;

    /**
     * Only the first call's context is used, reduced to the application context so no Activity is
     * kept alive. Later calls ignore their argument.
     */
    public static SSBPOfferIF getInstance(Context context) {
        if (instance == null) {
            synchronized (SSBPOfferIF.class) {
                if (instance == null)
                    instance = new SSBPOfferIF(context.getApplicationContext());
            }
        }
        return instance;
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1. The input stream is left open
     * for the caller to close, and an IOException leaves this method unchecked.
     */
    public static byte[] readInputStream(InputStream inStream) {
        byte[] buffer = new byte[1024];
        int len = -1;
        final ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
        try {
            while ((len = inStream.read(buffer)) != -1) {
                arrayOutputStream.write(buffer, 0, len);
            }
            arrayOutputStream.close();
        } catch (IOException ex) {
            throw sneakyThrow(ex);
        }
        return arrayOutputStream.toByteArray();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original exception propagates unchanged. The
        // declared return type only lets callers write "throw sneakyThrow(ex)".
        throw (T) thrown;
    }

    /**
     * Starts from the stored row with the same offer id, so its status and any used time carry
     * over. A new row starts at status 0. A null offer gives null, with nothing stored.
     */
    private TSsbpOffer checkOffer(SSBPOffer offer, TSsbpBeacon beacon, String geofenceId, boolean isAdd) {
        if (offer == null) {
            return null;
        }
        TSsbpOffer dbOffer = SsbpOfferDbHelper.getInstance(mContext).findByOfferID(offer.getOfferId());
        if (dbOffer == null) {
            dbOffer = new TSsbpOffer();
            dbOffer.status = 0;
        }
        // Reset so a row seen without a beacon loses its old beacon id. uuid, major and minor keep
        // their stored values in that case, and geofenceId is overwritten even with null.
        dbOffer.beaconId = "";
        dbOffer.geofenceId = geofenceId;
        if (beacon != null) {
            dbOffer.beaconId = beacon.beaconId;
            dbOffer.uuid = beacon.uuid;
            dbOffer.major = beacon.major;
            dbOffer.minor = beacon.minor;
        }
        dbOffer.offerId = offer.getOfferId();
        dbOffer.offerName = offer.getOfferName();
        dbOffer.offerAction = offer.getOfferAction();
        JSONObject texts = new JSONObject();
        JSONObject links = new JSONObject();
        // When a key repeats, the later value wins. An entry that JSONObject rejects is logged and
        // left out, so the row is still built.
        for (SSBPStore store : offer.getOfferTexts()) {
            try {
                texts.put(store.getKey(), store.getValue());
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        for (SSBPStore store : offer.getOfferLinks()) {
            try {
                links.put(store.getKey(), store.getValue());
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        dbOffer.offerTexts = texts.toString();
        dbOffer.offerLinks = links.toString();
        // Stored as UTC strings, which checkOfferStatus parses back to decide the status.
        dbOffer.offerStartAt = SSBPUtility.makeUTCDateTimeToString(offer.getOfferStartAt());
        dbOffer.offerEndAt = SSBPUtility.makeUTCDateTimeToString(offer.getOfferEndAt());

        // Only addOffers passes true. parserOffer converts without storing or notifying.
        if (isAdd) {
            addOffer(dbOffer);
        }
        return dbOffer;
    }

    /**
     * Returns 2 while the start time is still ahead and 3 once the end time has passed; the start
     * test wins. For example, a start tomorrow and an end yesterday gives 2. A null date makes
     * getTime throw, which is logged and gives -1, and callers then keep the stored status.
     */
    private int checkOfferStatus(TSsbpOffer offer) {
        Date now = new Date();
        Date offerStartAt = SSBPUtility.makeUTCDateTimeFromString(offer.offerStartAt);
        Date offerEndAt = SSBPUtility.makeUTCDateTimeFromString(offer.offerEndAt);
        try {
            boolean started = offerStartAt.getTime() > now.getTime();
            boolean finished = offerEndAt.getTime() < now.getTime();
            if (started) {
                return 2;
            }
            if (finished) {
                return 3;
            }
            return 0;
        } catch (Exception e) {
            LogUtil.i(TAG, "", e);
        }
        return -1;
    }

    /**
     * Null or empty gives 0; any other non-numeric text throws NumberFormatException.
     */
    private int strToInt(String s) {
        if (s == null || "".equals(s))
            return 0;
        return Integer.parseInt(s);
    }

    /**
     * A null or empty action returns all rows, otherwise only rows with that action. Each row not
     * at status 1 gets its status recomputed and saved, even when it did not change. The result
     * may be null.
     */
    public List<TSsbpOffer> getInnerOffers(String offerAction) {
        LogUtil.w(TAG, "getInnerOffers - action=" + offerAction);
        List<TSsbpOffer> list = null;
        if (TextUtils.isEmpty(offerAction)) {
            list = SsbpOfferDbHelper.getInstance(mContext).getAll();
        } else {
            list = SsbpOfferDbHelper.getInstance(mContext).getActions(offerAction);
        }
        if (list != null) {
            for (TSsbpOffer offer : list) {
                if (offer.status != 1) {
                    int status = checkOfferStatus(offer);
                    if (status != -1) {
                        offer.status = status;
                        SsbpOfferDbHelper.getInstance(mContext).update(offer);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Same status refresh as getInnerOffers, for the rows linked to one beacon id.
     */
    public List<TSsbpOffer> getInnerBeaconOffers(String beaconId) {
        LogUtil.w(TAG, "getInnerBeaconOffers - beaconId" + beaconId);
        List<TSsbpOffer> list = SsbpOfferDbHelper.getInstance(mContext).getBeacons(beaconId);
        if (list != null) {
            for (TSsbpOffer offer : list) {
                if (offer.status != 1) {
                    int status = checkOfferStatus(offer);
                    if (status != -1) {
                        offer.status = status;
                        SsbpOfferDbHelper.getInstance(mContext).update(offer);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Same status refresh, for rows matched by the beacon's uuid, major and minor strings.
     */
    public List<TSsbpOffer> getInnerBeaconOffers(String uuid, String major, String minor) {
        LogUtil.w(TAG, "getInnerBeaconOffers - uuid" + uuid + " - major=" + major + " - minor=" + minor);
        List<TSsbpOffer> list = SsbpOfferDbHelper.getInstance(mContext).getBeacons(uuid, major, minor);
        if (list != null) {
            for (TSsbpOffer offer : list) {
                if (offer.status != 1) {
                    int status = checkOfferStatus(offer);
                    if (status != -1) {
                        offer.status = status;
                        SsbpOfferDbHelper.getInstance(mContext).update(offer);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Same status refresh, for the rows linked to one geofence id.
     */
    public List<TSsbpOffer> getInnerGeofenceOffers(String geofenceId) {
        LogUtil.w(TAG, "getInnerGeofenceffers - geofenceId" + geofenceId);
        List<TSsbpOffer> list = SsbpOfferDbHelper.getInstance(mContext).getGeofences(geofenceId);
        if (list != null) {
            for (TSsbpOffer offer : list) {
                if (offer.status != 1) {
                    int status = checkOfferStatus(offer);
                    if (status != -1) {
                        offer.status = status;
                        SsbpOfferDbHelper.getInstance(mContext).update(offer);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Returns null when no row has this id; otherwise the row with its status refreshed and saved.
     */
    public TSsbpOffer getInnerOffer(String offerId) {
        TSsbpOffer offer = SsbpOfferDbHelper.getInstance(mContext).findByOfferID(offerId);
        if (offer != null) {
            if (offer.status != 1) {
                int status = checkOfferStatus(offer);
                if (status != -1) {
                    offer.status = status;
                    SsbpOfferDbHelper.getInstance(mContext).update(offer);
                }
            }
        }
        return offer;
    }

    public boolean useOffer(String offerId) {
        LogUtil.w(TAG, "useOffer - offerId" + offerId);
        return SsbpOfferDbHelper.getInstance(mContext).use(offerId);
    }

    /**
     * A new id is inserted and always reported. For a stored id, each field is copied over,
     * needUpdate records whether anything differed, and the row is written only then. The listener
     * receives the incoming object, not the merged row.
     */
    public void addOffer(TSsbpOffer offer) {
        if (offer == null) {
            return;
        }
        TSsbpOffer dbOffer = SsbpOfferDbHelper.getInstance(mContext).findByOfferID(offer.offerId);
        if (dbOffer == null) {
            SsbpOfferDbHelper.getInstance(mContext).add(offer);
            LogUtil.i(TAG, String.format(Locale.getDefault(), "DBOffer add(%s)", offer.offerName), null);

            if (mListener != null) {
                mListener.ssbpOfferAddOffer(offer.offerId, offer);
            }
        } else {
            boolean needUpdate = false;
            if (Objects.equals(dbOffer.offerId, offer.offerId))
                dbOffer.offerId = offer.offerId;
            else {
                dbOffer.offerId = offer.offerId;
                needUpdate = true;
            }
            if (!Objects.equals(dbOffer.offerName, offer.offerName))
                needUpdate = true;
            dbOffer.offerName = offer.offerName;
            if (!Objects.equals(dbOffer.offerAction, offer.offerAction))
                needUpdate = true;
            dbOffer.offerAction = offer.offerAction;
            if (!Objects.equals(dbOffer.offerTexts, offer.offerTexts))
                needUpdate = true;
            dbOffer.offerTexts = offer.offerTexts;
            if (!Objects.equals(dbOffer.offerLinks, offer.offerLinks))
                needUpdate = true;
            dbOffer.offerLinks = offer.offerLinks;
            if (!Objects.equals(dbOffer.offerStartAt, offer.offerStartAt))
                needUpdate = true;
            dbOffer.offerStartAt = offer.offerStartAt;
            if (!Objects.equals(dbOffer.offerEndAt, offer.offerEndAt))
                needUpdate = true;
            dbOffer.offerEndAt = offer.offerEndAt;
            if (!Objects.equals(dbOffer.beaconId, offer.beaconId))
                needUpdate = true;
            dbOffer.beaconId = offer.beaconId;
            if (!Objects.equals(dbOffer.geofenceId, offer.geofenceId))
                needUpdate = true;
            dbOffer.geofenceId = offer.geofenceId;
            if (!Objects.equals(dbOffer.uuid, offer.uuid))
                needUpdate = true;
            dbOffer.uuid = offer.uuid;
            if (!Objects.equals(dbOffer.major, offer.major))
                needUpdate = true;
            dbOffer.major = offer.major;
            if (!Objects.equals(dbOffer.minor, offer.minor))
                needUpdate = true;
            dbOffer.minor = offer.minor;

            // The merged dates may move the offer in or out of its time window, so the status is
            // recomputed. A row at 1 keeps it, and -1 leaves the stored value.
            if (dbOffer.status != 1) {
                int status = checkOfferStatus(dbOffer);
                if (status != -1) {
                    if (dbOffer.status != status)
                        needUpdate = true;
                    dbOffer.status = status;
                }
            }

            if (needUpdate) {
                LogUtil.i(TAG, String.format(Locale.getDefault(), "DBOffer update(%s)", dbOffer.offerName), null);
                SsbpOfferDbHelper.getInstance(mContext).update(dbOffer);
            }

            // With mRepeatOffer off, a stored offer is reported every time. With it on, it is
            // reported when used is null or blank. Otherwise it is reported only when waitTime is
            // zero or more and the time since used has reached it.
            if (mListener != null) {
                if (mRepeatOffer) {
                    if (dbOffer.used == null) {
                        mListener.ssbpOfferAddOffer(offer.offerId, offer);
                    } else if (dbOffer.used.trim().length() <= 0) {
                        mListener.ssbpOfferAddOffer(offer.offerId, offer);
                    } else {
                        long diff = 0;
                        try {
                            // The stored used time is read with this pattern. The current time
                            // goes through the UTC string helper and is parsed back with the same
                            // pattern, so both are compared in one form. If parsing fails, diff
                            // stays 0 and only a waitTime of 0 lets the notice through.
                            Date dtCompare = SSBPDateTime.convertDateStringToDate(dbOffer.used, "yyyy-MM-dd HH:mm:ss");
                            String strNow = SSBPUtility.makeUTCDateTimeToString(new Date(System.currentTimeMillis()));
                            SimpleDateFormat sdf01 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
                            Date dtNow = sdf01.parse(strNow);
                            // diff is compared directly with waitTime, so both must be in the same
                            // unit.
                            diff = SSBPDateTime.getDiffTime(dtCompare, dtNow);
                        } catch (ParseException ex) {
                            ex.printStackTrace();
                        }
                        if (SSBPScannerManager.getInstance(mContext).waitTime >= 0) {
                            if (diff >= SSBPScannerManager.getInstance(mContext).waitTime) {
                                mListener.ssbpOfferAddOffer(offer.offerId, offer);
                            }
                        }
                    }
                } else {
                    mListener.ssbpOfferAddOffer(offer.offerId, offer);
                }
            }
        }
    }

    /**
     * A null list does nothing. Each offer is stored and reported through checkOffer with isAdd
     * set, then checked for an "amis" URL. A null item yields null, which checkAmisOffers ignores.
     */
    public void addOffers(List<SSBPOffer> offerList, TSsbpBeacon beacon, String geofenceId) {
        if (offerList == null) {
            return;
        }

        for (SSBPOffer item : offerList) {
            TSsbpOffer dbOffer = checkOffer(item, beacon, geofenceId, true);
            checkAmisOffers(dbOffer);
        }
    }

    public boolean removeOffer(String offerId) {
        return SsbpOfferDbHelper.getInstance(mContext).remove(offerId);
    }

    /**
     * Drops the whole offer database rather than deleting rows one by one.
     */
    public void clearAllOffer() {
        SsbpOfferDbHelper.getInstance(mContext).dropDatabase(mContext);
    }

    /**
     * Converts without storing, but still reads the database so an existing row's status and
     * fields are reused.
     */
    public TSsbpOffer parserOffer(SSBPOffer offer, TSsbpBeacon beacon) {
        return checkOffer(offer, beacon, null, false);
    }

    public TSsbpOffer parserOffer(SSBPOffer offer) {
        return checkOffer(offer, null, null,false);
    }

    /**
     * Reports only rows whose action is exactly "amis" and whose URL starts with "http", a prefix
     * that also matches "https".
     */
    private void checkAmisOffers(TSsbpOffer dbOffer) {
        if (dbOffer == null) {
            return;
        }
        if (Objects.equals(dbOffer.offerAction, "amis") && dbOffer.getOfferUrl().startsWith("http")) {
            if (mListener != null) {
                mListener.ssbpOfferGetURL(dbOffer.offerAction, dbOffer.getOfferUrl());
            }
        }
    }

    public synchronized void setListener(SSBPOfferListener listener){
        mListener = listener;
    }

    /**
     * When true, addOffer limits repeat notices for stored offers, as described above.
     */
    public boolean mRepeatOffer = false;
    public SSBPOfferIF(Context context){
        mContext = context;
    }

    /**
     * Leaves mContext null, so it must be set before any database method is called.
     */
    public SSBPOfferIF() {}

}
