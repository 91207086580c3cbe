/*
 * Holds shared composable lambdas for a pull-to-refresh list. numberRow shows one index as text,
 * numberList gives it to a full-size lazy column of 1000 rows, and refreshingNumberList wraps that
 * list in PullToRefresh with a remembered refreshing flag. onRefresh sets the flag, which starts
 * an effect that later clears it. The fields are vars, so assigning a new lambda changes what
 * later compositions draw.
 */
package jp.lorvizo.townwifi.ui.theme

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import kotlinx.coroutines.delay

object ComposableSingletonsPullToRefreshKt {
    /**
     * This and lambda2 both take a PullToRefreshState, ignore it and draw nothing.
     */
    @Stable
    @JvmField
    internal var lambda1:@Composable() (PullToRefreshState) -> Unit = { state ->  };

    @Stable
    @JvmField
    internal var lambda2:@Composable() (PullToRefreshState) -> Unit = { state ->  };

    @Stable
    @JvmField
    internal var numberRow:@Composable LazyItemScope.(Int) -> Unit = { index -> Text(text = index.toString()) };

    /**
     * Draws 1000 rows, indices 0 to 999, each shown as its number by numberRow.
     */
    @JvmField
    @Stable
    internal var numberList:@Composable() () -> Unit = { LazyColumn(modifier = Modifier.fillMaxSize()) { items(1000, itemContent = numberRow) } };

    // Refreshing ends by itself one second after it starts.
    @JvmField
    @Stable
    internal var refreshingNumberList:@Composable() () -> Unit = {
        var isRefreshing by remember { mutableStateOf(false) };
        if (isRefreshing) {
            // The effect is in composition only while the flag is true. Keying it on Unit starts
            // it once per refresh, and it is cancelled if the branch leaves composition first.
            LaunchedEffect(Unit) {
                delay(1000);
                // Clearing the flag removes this effect and tells PullToRefresh that refreshing is
                // over.
                isRefreshing = false;
            };
        }
        PullToRefresh(onRefresh = { isRefreshing = true }, modifier = Modifier.fillMaxSize(), refreshing = isRefreshing, content = numberList);
    };
}
