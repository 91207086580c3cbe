/*
 * Sets birth date, gender and agreement on the current user and sends the update. Only when the
 * update succeeds does it clear the new flags of four repositories, hide the restructure
 * introduction and set first launch; on failure the ApiError is returned and no flags change.
 */
package jp.lorvizo.townwifi.domain.usecase.user

import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.GameRepository
import jp.lorvizo.townwifi.data.repository.MainRepository
import jp.lorvizo.townwifi.data.repository.OfferRepository
import jp.lorvizo.townwifi.data.repository.PointInterestRepository
import jp.lorvizo.townwifi.data.repository.PointSurveyRepository
import jp.lorvizo.townwifi.data.repository.UserRepository
import jp.lorvizo.townwifi.model.error.ApiError
import jp.lorvizo.townwifi.util.Either
import kotlinx.coroutines.flow.first
import org.joda.time.LocalDate

class RegisterUserUseCase @Inject constructor(
    private val repository: UserRepository,
    private val mainRepository: MainRepository,
    private val gameRepository: GameRepository,
    private val offerRepository: OfferRepository,
    private val pointSurveyRepository: PointSurveyRepository,
    private val pointInterestRepository: PointInterestRepository,
) {
    suspend operator fun invoke(birthDate: LocalDate?, gender: String?): Either<ApiError, Unit> {
        // first suspends until the flow emits a user, then stops collecting.
        val user = repository.getUserFlow().first()
        user.birthDate = birthDate
        user.gender = gender
        user.agreed = true
        return when (val either = repository.update(user)) {
            is Either.Left -> Either.Left(either.value)
            is Either.Right -> {
                gameRepository.setNew(false)
                offerRepository.setNew(false)
                pointSurveyRepository.setNew(false)
                pointInterestRepository.setNew(false)
                mainRepository.setRestructureIntroductionVisible(false)
                // Set to true, not false, once registration succeeds.
                mainRepository.setFirstLaunch(true)
                Either.Right(Unit)
            }
        }
    }
}
