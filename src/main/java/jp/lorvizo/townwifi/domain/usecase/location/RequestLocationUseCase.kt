package jp.lorvizo.townwifi.domain.usecase.location

import android.location.Location
import com.google.android.gms.location.LocationRequest
import javax.inject.Inject
import kotlinx.coroutines.flow.first

/** 測位リクエストの Flow をまとめたクラス [GetLocationAndHistoryFlowUseCase] から現在地を取得する */
class RequestLocationUseCase @Inject constructor(
    private val getLocationAndHistoryFlowUseCase: GetLocationAndHistoryFlowUseCase
) {
    /** [GetLocationAndHistoryFlowUseCase] に [request] を供給し、必要とする情報を返すだけ */
    suspend operator fun invoke(
        request: LocationRequest = GetLocationAndHistoryFlowUseCase.defaultRequest
    ): Location? = getLocationAndHistoryFlowUseCase(request).first()?.first
}
