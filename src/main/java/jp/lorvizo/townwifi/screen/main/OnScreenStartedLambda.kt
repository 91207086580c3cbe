/*
 * A suspend predicate that returns true for any tutorial state except Finished.
 */
package jp.lorvizo.townwifi.screen.main

internal class OnScreenStartedLambda : suspend (MainViewModel.TutorialState) -> Boolean {
    override suspend fun invoke(tutorialState: MainViewModel.TutorialState) =
        tutorialState !is MainViewModel.TutorialState.Finished
}
