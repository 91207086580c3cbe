/*
 * Builds the app's top bar on Material 3's TopAppBar. The String overload turns a title and an
 * optional navigation object into slots and passes them to the slot overload. The slot overload
 * applies the h6Bold title style and the theme's bar colors.
 */
package jp.lorvizo.townwifi.ui.theme

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow

/**
 * A top app bar with a one-line [title] and, when [navigation] is given, its icon at the start.
 */
@Composable
fun TopAppBar(
    title: String,
    modifier: Modifier = Modifier,
    navigation: TopAppBarNavigation? = null,
    actions: @Composable RowScope.() -> Unit = ComposableSingletonsTopAppBarKt1.noActions,
) {
    // The title is cut to one line with an ellipsis, so a long name never makes the bar taller.
    TopAppBar(
        title = { Text(text = title, maxLines = 1, overflow = TextOverflow.Ellipsis) },
        modifier = modifier,
        navigationIcon = if (navigation == null) ComposableSingletonsTopAppBarKt3.noNavigationIcon else {
            {
                IconButton(onClick = navigation::onNavigate) {
                    // A null content description leaves the icon unlabeled for accessibility
                    // services.
                    Icon(imageVector = navigation.icon, contentDescription = null)
                }
            }
        },
        actions = actions,
    )
}

/**
 * The opt-in is required because Material 3's TopAppBar is marked experimental.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopAppBar(
    title: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    navigationIcon: @Composable () -> Unit = ComposableSingletonsTopAppBarKt3.noNavigationIcon,
    actions: @Composable RowScope.() -> Unit = ComposableSingletonsTopAppBarKt2.noActions,
) {
    androidx.compose.material3.TopAppBar(
        title = { ProvideTextStyle(UiTheme.typography.h6Bold, title) },
        modifier = modifier,
        navigationIcon = navigationIcon,
        actions = actions,
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = UiTheme.colors.fieldWhite,
            navigationIconContentColor = UiTheme.colors.textMedium,
            titleContentColor = UiTheme.colors.textHigh,
            actionIconContentColor = UiTheme.colors.textMedium,
        ),
    )
}
