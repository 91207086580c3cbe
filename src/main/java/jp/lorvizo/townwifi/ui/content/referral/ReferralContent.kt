/*
 * Builds the referral screen in Compose. ReferralContent tracks the screen under POINT_REFERRAL,
 * places a Scaffold whose body is drawn by ReferralContentLayout from the ui state, and shows an
 * error dialog whenever the state holds an error reason. ReferralSettingsContent lays out loaded
 * settings as a scrolling hero image over three white cards (code sharing, point conditions,
 * notes), each wrapped by ReferralCardLayout. User actions leave only through the callbacks: a
 * code tap passes the code string, and the share tap goes through trackOnClick first. Each
 * point-condition frame draws its outline from half its icon's height down, so the icon label sits
 * across the top edge.
 */
package jp.lorvizo.townwifi.ui.content.referral

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.model.ReferralSettings
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.PrimaryButton
import jp.lorvizo.townwifi.ui.theme.ProvideScreenName
import jp.lorvizo.townwifi.ui.theme.Scaffold
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.TopAppBarNavigation
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.FigmaSnackbarHostState
import jp.lorvizo.townwifi.ui.widget.trackOnClick
import jp.lorvizo.townwifi.ui.widget.error.PointErrorDialog
import jp.lorvizo.townwifi.ui.widgets.FigmaBulletList

/**
 * onRetry is passed both to the layout and to the error dialog, so one retry handler serves the
 * inline retry and the dialog retry.
 */
@Composable
fun ReferralContent(
    modifier: Modifier = Modifier,
    uiState: ReferralUiState,
    navigation: TopAppBarNavigation,
    snackbarHostState: FigmaSnackbarHostState,
    onRefresh: () -> Unit,
    onReferralCodeClick: (String) -> Unit,
    onShareButtonClick: (ReferralSettings) -> Unit,
    onRetry: () -> Unit,
    onErrorDismiss: (PointErrorReason) -> Unit,
) {
    // Everything inside, including the tracking call below, is composed within the POINT_REFERRAL
    // screen-name scope.
    ProvideScreenName(ScreenName.POINT_REFERRAL) {
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()
        Scaffold(
            modifier = modifier,
            // Called through its own invoke: the Compose compiler gives a class no bridge for a composable function type.
            topBar = { ReferralContentTopBar(navigation).invoke() },
        ) { innerPadding ->
            ReferralContentLayout(
                uiState = uiState,
                snackbarHostState = snackbarHostState,
                onRefresh = onRefresh,
                onRetry = onRetry,
                onReferralCodeClick = onReferralCodeClick,
                onShareButtonClick = onShareButtonClick,
            )(innerPadding)
        }
    }
    // The dialog is composed after the Scaffold and outside the screen-name scope. It stays shown
    // as long as errorReason is non-null, so the caller must clear it in the state. The captured
    // reason is passed back on dismiss, so the caller learns which error was closed.
    uiState.errorReason?.let { reason ->
        PointErrorDialog(reason, onRetry, { onErrorDismiss(reason) })
    }
}

/**
 * contentPadding is applied to both the hero image and the card column, so the pale image
 * background still spans the full width behind the padding. The share callback takes no argument
 * here, so the caller must bind the settings itself. The whole column scrolls, so the image and
 * cards move together.
 */
@Composable
fun ReferralSettingsContent(
    settings: ReferralSettings,
    contentPadding: PaddingValues,
    onReferralCodeClick: (String) -> Unit,
    onShareButtonClick: () -> Unit,
    modifier: Modifier = Modifier,
) = Column(
    modifier = modifier
        .fillMaxWidth()
        .verticalScroll(rememberScrollState()),
    horizontalAlignment = Alignment.CenterHorizontally,
) {
    // Read once so the code that is shown and the code passed to onReferralCodeClick are always
    // the same string.
    val referralCode = settings.referralCode

    // KV
    Image(
        painter = painterResource(R.drawable.referral_kv),
        contentDescription = null,
        modifier = Modifier
            .fillMaxWidth()
            .background(UiTheme.colors.primaryExPale)
            .padding(contentPadding)
            .padding(top = 24.dp),
        alignment = Alignment.Center,
        contentScale = ContentScale.FillWidth
    )
    // Content
    Column(
        modifier = Modifier
            .padding(contentPadding)
            .padding(top = 24.dp, bottom = 32.dp)
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // 紹介コードの共有
        ReferralCodeSharing(
            referralCode = referralCode,
            onReferralCodeClick = onReferralCodeClick,
            onShareButtonClick = onShareButtonClick,
        )
        // ポイント紹介条件
        ReferralPointCondition(
            srcPoints = settings.referralSrcPoints,
            destPoints = settings.referralDestPoints,
        )
        // 注意事項
        ReferralNotes(
            maxFriends = settings.referralLimitCount,
        )
    }
}

/**
 * 紹介コードの共有
 */
@Composable
private fun ReferralCodeSharing(
    referralCode: String,
    onReferralCodeClick: (String) -> Unit,
    onShareButtonClick: () -> Unit,
) = ReferralCardLayout {
    // Uses 32dp gaps between the illustration group, the message and the share button. Only the
    // code-and-hint column below is clickable, not the illustration.
    Column(
        verticalArrangement = Arrangement.spacedBy(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // イラストとマジックワード
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = painterResource(R.drawable.referral_card01_img),
                contentDescription = null,
            )
            // マジックワード
            Column(
                modifier = Modifier
                    .clickable { onReferralCodeClick(referralCode) },
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // マジックワード
                Text(
                    text = referralCode,
                    style = UiTheme.typography.h4Bold,
                    color = UiTheme.colors.textHigh,
                )
                // タップ案内
                Text(
                    text = stringResource(R.string.referral_code_tap),
                    style = UiTheme.typography.caption,
                    color = UiTheme.colors.textMedium,
                )
            }
        }
        // 紹介メッセージ
        Text(
            text = stringResource(R.string.referral_code_message),
            style = UiTheme.typography.subtitle2Bold,
            color = UiTheme.colors.textHigh,
        )
        // 紹介コードを共有ボタン
        PrimaryButton(
            text = stringResource(R.string.referral_code_share_button),
            onClick = trackOnClick(ButtonName.PRIMARY, onShareButtonClick),
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

/**
 * ポイント紹介条件
 */
@Composable
private fun ReferralPointCondition(
    srcPoints: Int,
    destPoints: Int,
) = ReferralCardLayout(stringResource(R.string.referral_point_condition_title)) {
    // The first frame passes destPoints to ReferralPointConditionItems and the second passes
    // srcPoints to ReferralPointConditionInvitee. Both are invoked with this, so their content
    // runs in the frame's inner ColumnScope.
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // 紹介した友だちのもらえるポイント
        ReferralPointConditionFrame(
            targetUser = stringResource(R.string.referral_point_friend),
            targetUserImageResId = R.drawable.referral_kumapon_kumapink,
            content = { ReferralPointConditionItems(destPoints).invoke(this) }
        )
        // 紹介された友だちのもらえるポイント
        ReferralPointConditionFrame(
            targetUser = stringResource(R.string.referral_point_invitee),
            targetUserImageResId = R.drawable.referral_kumapon_kumapon,
            content = { ReferralPointConditionInvitee(srcPoints).invoke(this) }
        )
    }
}

/**
 * ポイント紹介条件のフレーム
 */
@Composable
private fun ReferralPointConditionFrame(
    targetUser: String,
    @DrawableRes targetUserImageResId: Int,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Captured here so the drawBehind lambda, which runs at draw time rather than during
    // composition, uses a plain value.
    val color = UiTheme.colors.primaryExPale
    val painter = painterResource(targetUserImageResId)
    // intrinsicSize is in pixels. For a 48px-tall icon, the outline starts 24px down, so the
    // border line crosses the middle of the header row.
    val offsetY = painter.intrinsicSize.height / 2

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .drawBehind {
                // No size is given, so DrawScope uses the frame size minus topLeft. For a
                // 300px-tall frame with a 24px offset, the outline spans y=24 to y=300.
                drawRoundRect(
                    color = color,
                    topLeft = Offset(0f, offsetY),
                    cornerRadius = CornerRadius(12.dp.toPx()),
                    style = Stroke(width = 3.dp.toPx())
                )
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The 16dp outer padding insets the header from the frame's left edge. The white
        // background comes before the 8dp inner padding, so the white patch covers the icon, the
        // text and 8dp on each side. Because the outline is drawn behind the content, this patch
        // hides the border where it passes under the label. It uses fieldWhite, the same color as
        // the card behind it.
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .background(
                    color = UiTheme.colors.fieldWhite,
                )
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Uses the same painter that set offsetY, so the outline offset always matches this
            // icon's actual height.
            Image(
                painter = painter,
                contentDescription = null,
            )
            Text(
                text = targetUser,
                style = UiTheme.typography.subtitle1Bold,
                color = UiTheme.colors.textHigh,
            )
        }
        // The 10dp top padding leaves room between the header row and the point details inside the
        // outline. The 24dp bottom padding keeps the content clear of the frame's bottom border.
        Column(
            modifier = Modifier
                .padding(top = 10.dp, bottom = 24.dp)
                .padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Called inside the inner Column, so the content's ColumnScope receiver is this column
            // with 8dp spacing, not the outer frame column.
            content()
        }
    }
}

/**
 * 注意事項
 */
@Composable
private fun ReferralNotes(
    maxFriends: Int,
) = ReferralCardLayout(stringResource(R.string.referral_point_notes_title)) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The first note is formatted with maxFriends and the second with maxFriends + 1. With a
        // limit of 10, they receive 10 and 11. The last three notes take no format arguments.
        FigmaBulletList(
            listOf(
                stringResource(R.string.referral_point_notes_1, maxFriends),
                stringResource(R.string.referral_point_notes_2, maxFriends + 1),
                stringResource(R.string.referral_point_notes_3),
                stringResource(R.string.referral_point_notes_4),
                stringResource(R.string.referral_point_notes_5),
            ),
            textStyle = UiTheme.typography.body2,
        )
    }
}

/**
 * Shared card shell with a rounded white background. The background is applied before the 24dp
 * padding, so the fill covers the padding area too.
 */
@Composable
private fun ReferralCardLayout(
    title: String? = null,
    content: @Composable ColumnScope.() -> Unit
) = Column(
    modifier = Modifier
        .fillMaxWidth()
        .background(
            color = UiTheme.colors.fieldWhite,
            shape = RoundedCornerShape(12.dp),
        )
        .padding(24.dp),
    verticalArrangement = Arrangement.spacedBy(24.dp),
    horizontalAlignment = Alignment.Start,
) {
    // タイトル
    if (title != null) {
        // When title is null, this Text is skipped and content becomes the first child. spacedBy
        // adds gaps only between children, so no empty 24dp gap appears at the top.
        Text(
            text = title,
            style = UiTheme.typography.h5Bold,
            color = UiTheme.colors.textHigh,
        )
    }
    // コンテンツ
    content()
}

/**
 * Renders the full screen with a Loaded state, a null loading state and no-op callbacks, so no
 * action does anything in the preview.
 */
@Preview
@Composable
private fun ReferralContentPreview() = UiTheme {
    // ReferralSettings is built from positional arguments: the code string "ABCDEF" followed by
    // the three numbers 100, 100 and 10.
    ReferralContent(
        uiState = ReferralUiState(
            contentState = ReferralUiState.ContentState.Loaded(ReferralSettings("ABCDEF", 100, 100, 10)),
            loadingState = null,
        ),
        navigation = TopAppBarNavigation.Back(onBack = {}),
        snackbarHostState = FigmaSnackbarHostState(),
        onRefresh = {},
        onReferralCodeClick = {},
        onShareButtonClick = {},
        onRetry = {},
        onErrorDismiss = {},
    )
}
