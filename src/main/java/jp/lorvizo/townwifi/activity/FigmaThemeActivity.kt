package jp.lorvizo.townwifi.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the view-based screens drawn in the Figma design (MapActivity): an AppCompatActivity
 * under the app's theme.
 */
open class FigmaThemeActivity : AppCompatActivity()
