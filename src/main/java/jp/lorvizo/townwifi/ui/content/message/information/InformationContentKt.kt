package jp.lorvizo.townwifi.ui.content.message.information

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import jp.lorvizo.townwifi.model.Information
import jp.lorvizo.townwifi.model.Version
import org.joda.time.DateTime

// Sample content with a loaded information list and one selected item
private val informationContentPreview =
    @Composable {
        // Kept in remember so the dates based on now are computed once, not on every
        // recomposition.
        val uiState =
            remember {
                // Items run from id 4 down to 1, with createdAt one to four days back, newest
                // first. appVersion 2.0.0 lies between enableVersion 5.0.0 and 1.0.0, so one item
                // needs a newer version than the app and one does not. Ids 2 and 1 set no
                // enableVersion. selectedIds holds 2, an id in the list.
                InformationUiState(
                    contentState =
                        InformationUiState.ContentState.Loaded(
                            informationList =
                                listOf(
                                    Information(
                                        id = 4,
                                        title = "この機能を利用するにはアプリの更新が必要",
                                        enableVersion = Version(version = "5.0.0"),
                                        createdAt = DateTime.now().minusDays(1).toDate()!!,
                                    ),
                                    Information(
                                        id = 3,
                                        title = "ただのお知らせ",
                                        enableVersion = Version(version = "1.0.0"),
                                        createdAt = DateTime.now().minusDays(2).toDate()!!,
                                    ),
                                    Information(
                                        id = 2,
                                        title = "ポイント機能変更のお知らせ",
                                        detailUrl = "https://app.example/",
                                        tag = "新機能",
                                        createdAt = DateTime.now().minusDays(3).toDate()!!,
                                    ),
                                    Information(
                                        id = 1,
                                        title = "ポイント機能のお知らせ",
                                        detailUrl = "https://app.example/",
                                        tag = "新機能",
                                        createdAt = DateTime.now().minusDays(4).toDate()!!,
                                    ),
                                ),
                            true,
                        ),
                    appVersion = Version(version = "2.0.0"),
                    lastReloadTime = DateTime.now().minusDays(4)!!,
                    selectedIds = setOf(2),
                )
            }
        // All callbacks are empty, so taps, refresh and dismissals leave uiState unchanged.
        InformationContent(
            uiState = uiState,
            onRefresh = { },
            onStartPress = { },
            onSelectAllChecked = { },
            onClickInformation = { },
            onNavigateToUpdate = { },
            onDismissSnackBar = { },
            onTabPress = { },
        )
    }
