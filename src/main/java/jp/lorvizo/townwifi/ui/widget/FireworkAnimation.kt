/*
 * Plays the bundled firework Lottie animation as a 60% translucent overlay, looping forever by
 * default, with a square footprint unless the caller opts out.
 */
package jp.lorvizo.townwifi.ui.widget

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.getValue
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.ContentScale
import com.airbnb.lottie.compose.LottieConstants
import jp.lorvizo.townwifi.ui.R

@androidx.compose.runtime.Composable
public fun FireworkAnimation(
    modifier: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier,

    iterations: Int = LottieConstants.IterateForever,

    keepIntrinsicAspect: Boolean = true,

    alignment: androidx.compose.ui.Alignment = androidx.compose.ui.Alignment.Center,
) {
    // The composition is null until the raw resource is parsed, and nothing is drawn before then.
    val composition by com.airbnb.lottie.compose.rememberLottieComposition(
        com.airbnb.lottie.compose.LottieCompositionSpec.RawRes(R.raw.lottie_firework)
    )

    val progress by com.airbnb.lottie.compose.animateLottieCompositionAsState(
        composition = composition,
        iterations = iterations,
    )

    // FillWidth scales the animation to the available width, and the 1:1 ratio supplies a matching
    // height when the caller gives only a width.
    val sizeModifier = if (keepIntrinsicAspect) {

        androidx.compose.ui.Modifier.aspectRatio(1f)
    } else {

        androidx.compose.ui.Modifier
    }

    com.airbnb.lottie.compose.LottieAnimation(
        composition = composition,

        progress = { progress },

        modifier = modifier.then(sizeModifier).alpha(0.6f),

        contentScale = ContentScale.FillWidth,

        alignment = alignment,
    )
}
