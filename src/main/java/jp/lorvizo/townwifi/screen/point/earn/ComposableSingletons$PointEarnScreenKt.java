/*
 * Holds five composable lambdas, one for each point-earning destination: stamp, quiz, game, offer
 * and survey. Each lambda is built once in a static field and handed out through its getter. A
 * lambda receives an animation scope, a back-stack entry, a composer and change flags. It wraps
 * its screen call in optional trace events and invokes the screen with every parameter left at its
 * default.
 */
package jp.lorvizo.townwifi.screen.point.earn;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.navigation.NavBackStackEntry;

import jp.lorvizo.townwifi.screen.point.earn.game.GameScreenKt;
import jp.lorvizo.townwifi.screen.point.earn.offer.OfferScreenKt;
import jp.lorvizo.townwifi.screen.point.earn.quiz.QuizScreenKt;
import jp.lorvizo.townwifi.screen.point.earn.stamp.StampScreenKt;
import jp.lorvizo.townwifi.screen.point.earn.survey.PointSurveyScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

/**
 * The lambdas are created once, when the class initializes, and every caller shares those same
 * objects instead of a new lambda being allocated on each composition.
 */
public final class ComposableSingletons$PointEarnScreenKt {
    /**
     * The fields are static, so this instance serves only as a receiver for the instance getters
     * below.
     */
    public static final ComposableSingletons$PointEarnScreenKt INSTANCE = new ComposableSingletons$PointEarnScreenKt();

    // Stamp screen destination
    public static Function4<AnimatedContentScope, NavBackStackEntry, Composer, Integer, Unit> lambda_1 = (Function4) ComposableLambdaKt.composableLambdaInstance(905574932,
            false, (Function4<AnimatedContentScope, NavBackStackEntry, Composer, Integer, Unit>) (scope, entry, composer, changed) -> {
                // Trace events are recorded only while a composition trace is running. The key
                // matches the one given to composableLambdaInstance, and each start is paired with
                // the traceEventEnd below so the nested events stay balanced.
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(905574932, changed, -1,
                            "jp.lorvizo.townwifi.screen.point.earn.ComposableSingletons$PointEarnScreenKt.lambda-1.<anonymous> (PointEarnScreen.kt:92)");
                }
                // The last argument is a bitmask of parameters left at their defaults. Here 3 sets
                // bits 0 and 1, so both null arguments are replaced by StampScreen's own defaults,
                // and the 0 before the mask marks no parameter as changed.
                StampScreenKt.StampScreen(null, null, composer, 0, 3);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                // Function4 must return a value, so each lambda returns the Unit singleton.
                return Unit.INSTANCE;
            });

    // Quiz screen destination
    public static Function4<AnimatedContentScope, NavBackStackEntry, Composer, Integer, Unit> lambda_2 = (Function4) ComposableLambdaKt.composableLambdaInstance(1183650365,
            false, (Function4<AnimatedContentScope, NavBackStackEntry, Composer, Integer, Unit>) (scope, entry, composer, changed) -> {
                // Same trace bracket as the stamp lambda, keyed by this lambda's own number.
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(1183650365, changed, -1,
                            "jp.lorvizo.townwifi.screen.point.earn.ComposableSingletons$PointEarnScreenKt.lambda-2.<anonymous> (PointEarnScreen.kt:102)");
                }
                // QuizScreen gets one parameter here, and mask 1 leaves it at its default; the
                // game, offer and survey calls below follow the same pattern.
                QuizScreenKt.QuizScreen(null, composer, 0, 1);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                return Unit.INSTANCE;
            });

    // Game screen destination
    public static Function4<AnimatedContentScope, NavBackStackEntry, Composer, Integer, Unit> lambda_3 = (Function4) ComposableLambdaKt.composableLambdaInstance(2084718300,
            false, (Function4<AnimatedContentScope, NavBackStackEntry, Composer, Integer, Unit>) (scope, entry, composer, changed) -> {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(2084718300, changed, -1,
                            "jp.lorvizo.townwifi.screen.point.earn.ComposableSingletons$PointEarnScreenKt.lambda-3.<anonymous> (PointEarnScreen.kt:112)");
                }
                GameScreenKt.GameScreen(null, composer, 0, 1);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                return Unit.INSTANCE;
            });

    // Offer screen destination
    public static Function4<AnimatedContentScope, NavBackStackEntry, Composer, Integer, Unit> lambda_4 = (Function4) ComposableLambdaKt.composableLambdaInstance(-1309181061,
            false, (Function4<AnimatedContentScope, NavBackStackEntry, Composer, Integer, Unit>) (scope, entry, composer, changed) -> {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-1309181061, changed, -1,
                            "jp.lorvizo.townwifi.screen.point.earn.ComposableSingletons$PointEarnScreenKt.lambda-4.<anonymous> (PointEarnScreen.kt:122)");
                }
                OfferScreenKt.OfferScreen(null, composer, 0, 1);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                return Unit.INSTANCE;
            });

    // Survey screen destination
    public static Function4<AnimatedContentScope, NavBackStackEntry, Composer, Integer, Unit> lambda_5 = (Function4) ComposableLambdaKt.composableLambdaInstance(-408113126,
            false, (Function4<AnimatedContentScope, NavBackStackEntry, Composer, Integer, Unit>) (scope, entry, composer, changed) -> {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-408113126, changed, -1,
                            "jp.lorvizo.townwifi.screen.point.earn.ComposableSingletons$PointEarnScreenKt.lambda-5.<anonymous> (PointEarnScreen.kt:132)");
                }
                // scope and entry go unused in every lambda, so no back-stack arguments reach any
                // of the five screens.
                PointSurveyScreenKt.PointSurveyScreen(null, composer, 0, 1);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                return Unit.INSTANCE;
            });

    /**
     * Each getter returns the same static object on every call, so a destination keeps one lambda
     * instance across recompositions.
     */
    public final Function4<AnimatedContentScope, NavBackStackEntry, Composer, Integer, Unit> getLambda_1$app_proApiRelease() {
        return lambda_1;
    }

    public final Function4<AnimatedContentScope, NavBackStackEntry, Composer, Integer, Unit> getLambda_2$app_proApiRelease() {
        return lambda_2;
    }

    public final Function4<AnimatedContentScope, NavBackStackEntry, Composer, Integer, Unit> getLambda_3$app_proApiRelease() {
        return lambda_3;
    }

    public final Function4<AnimatedContentScope, NavBackStackEntry, Composer, Integer, Unit> getLambda_4$app_proApiRelease() {
        return lambda_4;
    }

    /**
     * Like the other getters, this one returns the field's current reference without creating a
     * new lambda.
     */
    public final Function4<AnimatedContentScope, NavBackStackEntry, Composer, Integer, Unit> getLambda_5$app_proApiRelease() {
        return lambda_5;
    }
}
