package jp.lorvizo.townwifi.ui.content.message.campaign

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import jp.lorvizo.townwifi.model.Campaign
import org.joda.time.DateTime

// Sample content with a single loaded campaign
private val campaignContentPreview =
    @Composable {
        // remember builds the state once, so DateTime.now() is read only on the first composition.
        // Without it, each recomposition would create a new state with fresh timestamps.
        val uiState =
            remember {
                // The key 1L in attributesMap matches the only campaign's id, so these attributes
                // belong to the listed campaign. deliveredAt is three days back and
                // readAt five days back, both counted from now, so the ages stay the same
                // whatever day this runs.
                CampaignUiState(
                    contentState =
                        CampaignUiState.ContentState.Loaded(
                            campaigns =
                                listOf(
                                    Campaign(
                                        historyId = 1L,
                                        ssid = "ssid",
                                        wifiId = null,
                                        title = "【東京有名店がグランフロント南館4階にオープン】2018年秋・ 冬!大注目の「オーダースーツ」を DIFFERENCEのお店で試そう!オーダースーツ生地30%OFF",
                                        linkUrl = "https://app.example/",
                                        image = null,
                                        imageUrl = "https://app.example/img/usage-img03-iOS.png",
                                        category =
                                            Campaign.Category(
                                                name = "オススメ",
                                                textColor = 0xffffff,
                                                bgColor = 0x8bc34a,
                                            ),
                                    ),
                                ),
                        ),
                    attributesMap =
                        mapOf(
                            1L to
                                CampaignUiState.CampaignAttributes(
                                    isOpened = false,
                                    deliveredWifi = "ローソンWiFi",
                                    deliveredAt = DateTime.now().minusDays(3),
                                ),
                        ),
                    readAt = DateTime.now().minusDays(5)!!,
                )
            }

        // Every callback is empty, so interaction never changes uiState here.
        CampaignContent(
            uiState = uiState,
            onRefresh = { },
            onCampaignClick = { },
            onRetry = { },
            onErrorDismiss = { },
        )
    }
