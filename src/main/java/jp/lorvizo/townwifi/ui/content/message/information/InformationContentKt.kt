/*
 * Builds a composable preview lambda that shows InformationContent with fixed sample data. The
 * lambda remembers one InformationUiState holding a loaded list of four Information items, the app
 * version, a read time and a set of opened ids, then hands that state to InformationContent. Every
 * callback it passes does nothing, so the content only ever renders that same starting state.
 */
package jp.lorvizo.townwifi.ui.content.message.information

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import jp.lorvizo.townwifi.model.Information
import jp.lorvizo.townwifi.model.Version
import org.joda.time.DateTime

// Sample content with a loaded information list and one opened item
private val informationContentPreview =
    @Composable {
        // Wrapping the state in remember builds it once for this composition, so DateTime.now() is
        // read a single time and recompositions keep the same dates and list instead of rebuilding
        // them with slightly later times.
        val uiState =
            remember {
                // Items run from id 4 down to 1, with deliveredAt one to four days back, newest
                // first. appVersion 2.0.0 lies between requiredVersion 5.0.0 and 1.0.0, so one item
                // needs a newer version than the app and one does not. Ids 2 and 1 set no
                // requiredVersion. openedInformationIds holds 2, an id in the list.
                InformationUiState(
                    contentState =
                        InformationUiState.ContentState.Loaded(
                            messages =
                                listOf(
                                    Information(
                                        id = 4,
                                        body = "この機能を利用するにはアプリの更新が必要",
                                        requiredVersion = Version(versionName = "5.0.0"),
                                        deliveredAt = DateTime.now().minusDays(1).toDate()!!,
                                    ),
                                    Information(
                                        id = 3,
                                        body = "ただのお知らせ",
                                        requiredVersion = Version(versionName = "1.0.0"),
                                        deliveredAt = DateTime.now().minusDays(2).toDate()!!,
                                    ),
                                    Information(
                                        id = 2,
                                        body = "ポイント機能変更のお知らせ",
                                        linkUrl = "https://app.example/",
                                        category = "新機能",
                                        deliveredAt = DateTime.now().minusDays(3).toDate()!!,
                                    ),
                                    Information(
                                        id = 1,
                                        body = "ポイント機能のお知らせ",
                                        linkUrl = "https://app.example/",
                                        category = "新機能",
                                        deliveredAt = DateTime.now().minusDays(4).toDate()!!,
                                    ),
                                ),
                            true,
                        ),
                    appVersion = Version(versionName = "2.0.0"),
                    readAt = DateTime.now().minusDays(4)!!,
                    openedInformationIds = setOf(2),
                )
            }
        // Each handler here is an empty lambda, so refreshing, appending, clicking an item,
        // opening the store, dismissing the version dialog, retrying or dismissing an error
        // changes nothing, and uiState keeps the remembered value.
        InformationContent(
            uiState = uiState,
            onRefresh = { },
            onAppend = { },
            onInformationClick = { },
            onOpenStore = { },
            onVersionUpgradeDialogDismiss = { },
            onRetry = { },
            onErrorDismiss = { },
        )
    }
