/*
 * Requests an action bonus for the given date and reduces the outcome to the number of points
 * newly granted. Repository failures become Left with their reason. Successes first go through
 * handlePointPropertiesUseCase, then are filtered and mapped to their points.
 */
package jp.lorvizo.townwifi.domain.usecase.stamp

import javax.inject.Inject

import jp.lorvizo.townwifi.data.repository.StampRepository
import jp.lorvizo.townwifi.domain.usecase.HandlePointPropertiesUseCase
import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.util.Either

import org.joda.time.LocalDate

/**
 * アクションボーナスを付与する
 */
class AcquireActionBonusUseCase @Inject constructor(
    private val repository: StampRepository,
    private val handlePointPropertiesUseCase: HandlePointPropertiesUseCase
) {
    suspend operator fun invoke(date: LocalDate): Either<PointErrorReason, Int?> {
        return when (
            val acquisition = repository.acquireActionBonus(date)
                .fold(
                    {
                        Either.Left(it.reason)
                    },
                    {
                        Either.Right(it)
                    }
                )
                .onRight { handlePointPropertiesUseCase(it) }
        ) {
            is Either.Right -> {
                // Point properties are handled even when this yields null. For example, points 5
                // with isNew false, or points 0, both return Right(null).
                Either.Right(
                    acquisition.value.takeIf { it.points > 0 && it.isNew }
                )
            }
            is Either.Left -> {
                Either.Left(acquisition.value)
            }
        }.map { it?.points }
    }
}
