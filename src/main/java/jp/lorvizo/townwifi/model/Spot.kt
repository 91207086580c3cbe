/*
 * Models a place-search result enriched with server-side request data. convert sends the place IDs
 * of autocomplete predictions to the spots index call and keys the returned spots by
 * googlePlaceId. It then returns one Spot per prediction, in input order, using the server's spot
 * when one exists.
 */
package jp.lorvizo.townwifi.model

import com.google.android.libraries.places.api.model.AutocompletePrediction
import io.reactivex.Single
import java.util.Date
import jp.lorvizo.townwifi.network.TownWiFiApi

class Spot {

    var googlePlaceId: String? = null
    var primaryText: String? = null
    var secondaryText: String? = null
    var requestingsCount: Int = 0
    var status: String = ""
    var requestedAt: Date? = null

    /**
     * Only the exact string "done" counts, so the default empty status is not done.
     */
    val isDone: Boolean
        get() = status == "done"

    constructor() {}

    constructor(prediction: AutocompletePrediction) {
        googlePlaceId = prediction.placeId
        primaryText = prediction.getPrimaryText(null).toString()
        secondaryText = prediction.getSecondaryText(null).toString()
    }

    companion object {
        fun convert(predictions: List<AutocompletePrediction>): Single<List<Spot>> {
            return TownWiFiApi.spots.index(predictions.mapNotNull { it.placeId })
                    .map { it.map { it.googlePlaceId to it }.toMap() }
                    .map { spotMap ->
                        predictions.map {
                            // A prediction with no server record gets a fresh Spot with
                            // requestingsCount 0 and an empty status.
                            spotMap[it.placeId] ?: Spot(it)
                        }
                    }
        }
    }
}
