/*
 * Finds where a display cutout sits on devices that expose its size outside the standard APIs. It
 * has three sources: a vendor utility class or system property read by reflection, system
 * dimension resources, and a fixed per-model table. Each source produces a height and width that
 * go through calculateObstructionRect, which centres the cutout on the screen edge that the given
 * orientation puts on top. Every source returns null when it finds nothing, and reflection
 * failures are logged rather than thrown. buildDisplayObstructionsJson and findObstructionOffset
 * then read a collected DisplayObstructions.
 */
@file:JvmName("ManufacturerDisplayObstructionsUtils")

package app.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Point
import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.Display
import app.config.model.DisplayObstructionArea
import app.config.model.DisplayObstructions
import app.config.model.Orientation
import app.display.obstructions.DisplaySafeArea
import app.display.obstructions.PositionCalculator
import app.links.Logger
import app.util.DisplayUtil
import java.lang.reflect.InvocationTargetException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Calculates notch obstruction rect for a specific notch size.
 *
 * @param orientation The orientation to calculate rect for
 * @param notchHeight The height of the notch
 * @param notchWidth The width of the notch
 * @param activity The activity context
 * @return The calculated rect, or null if invalid parameters
 */
fun calculateObstructionRect(
    orientation: Orientation,
    notchHeight: Int,
    notchWidth: Int,
    activity: Activity,
): Rect? {
    // A zero in either dimension means no cutout was found, so no rectangle is made; the per-model
    // table relies on this for unknown models.
    if (notchHeight == 0 || notchWidth == 0) {
        return null
    }

    // Uses the full physical display size, so the rectangle is in raw screen pixels that include
    // the system bar areas.
    val screenSize = DisplayUtil.getDisplay(activity).getRealScreenSize()

    // Each case puts the notch on the edge that is the physical top in that orientation, centred
    // along it, and integer division drops the half pixel of odd differences. Example: a 1080x2340
    // screen with an 89-high, 560-wide notch in Portrait gives left 260, top 0, right 820, bottom
    // 89.
    return when (orientation) {
        Orientation.PortraitUpsideDown ->
            Rect(
                (screenSize.x - notchWidth) / 2,
                screenSize.y - notchHeight,
                (screenSize.x + notchWidth) / 2,
                screenSize.y,
            )
        // Here the notch's height runs along x in from the right edge and its width along y; a
        // 2340x1080 screen and the same notch give 2251, 260, 2340, 820.
        Orientation.LandscapeRight ->
            Rect(
                screenSize.x - notchHeight,
                (screenSize.y - notchWidth) / 2,
                screenSize.x,
                (screenSize.y + notchWidth) / 2,
            )
        // Mirror of LandscapeRight: the notch starts at x 0 and reaches notchHeight.
        Orientation.LandscapeLeft ->
            Rect(
                0,
                (screenSize.y - notchWidth) / 2,
                notchHeight,
                (screenSize.y + notchWidth) / 2,
            )
        Orientation.Portrait ->
            Rect(
                (screenSize.x - notchWidth) / 2,
                0,
                (screenSize.x + notchWidth) / 2,
                notchHeight,
            )
    }
}

/**
 * Builds a JSON string from display obstructions and safe area.
 */
fun DisplayObstructions.buildDisplayObstructionsJson(safeArea: DisplaySafeArea): String {
    val jsonResult = JSONObject()
    try {
        val orientationString: String =
            when (orientation) {
                Orientation.PortraitUpsideDown -> "portraitUpsideDown"
                Orientation.LandscapeRight -> "landscapeRight"
                Orientation.LandscapeLeft -> "landscapeLeft"
                Orientation.Portrait -> "portrait"
            }
        jsonResult.put("orientation", orientationString)
        val obstructionsJsonArray = JSONArray()
        // The array is put into the result before it is filled; org.json keeps the array object
        // itself, so the items added below still appear in the output.
        jsonResult.put("obstructions", obstructionsJsonArray)
        for (item in obstructions) {
            val area = item.rect
            val isTransparent = item.transparent
            val obstructionJson = JSONObject()
            obstructionJson.put("x", area.left)
            obstructionJson.put("y", area.top)
            // Width and height come from the Rect, so the JSON carries position plus size rather
            // than right and bottom edges.
            obstructionJson.put("width", area.width())
            obstructionJson.put("height", area.height())
            obstructionJson.put("transparent", isTransparent)
            obstructionsJsonArray.put(obstructionJson)
        }
        jsonResult.put("safeArea", safeArea.toJson())
    } catch (e: JSONException) {
        // On failure the object is still returned, holding whatever keys were set before the
        // exception.
        Logger.logErrorUntagged("Failed creating display obstructions info JSON", e)
    }
    return jsonResult.toString()
}

@SuppressLint("NewApi")
fun Display.getRealScreenSize(): Point {
    val displayMetrics = DisplayMetrics()
    // getRealMetrics reports the whole display, not just the area left after system decorations.
    this.getRealMetrics(displayMetrics)
    return Point(
        displayMetrics.widthPixels,
        displayMetrics.heightPixels,
    )
}

/**
 * Gets the notch rectangle for Huawei devices.
 */
fun getHuaweiNotchRect(orientation: Orientation, activity: Activity): DisplayObstructionArea? {
    var obstructionArea: DisplayObstructionArea? = null
    try {
        val classLoader = activity.classLoader
        val hwNotchSizeUtilClass = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
        val method = hwNotchSizeUtilClass.getMethod("getNotchSize")
        // The static method is called with the class as receiver, which reflection ignores for
        // static methods; the array is read as width at index 0 and height at index 1.
        val notchSize = method.invoke(hwNotchSizeUtilClass) as IntArray
        val rect = calculateObstructionRect(orientation, notchSize[1], notchSize[0], activity)
        if (rect != null) {
            obstructionArea = DisplayObstructionArea(rect, false)
        }
    } catch (e: ClassNotFoundException) {
        Logger.logException("ManufacturerDisplayObstructionsUtils", "Failed get classLoader for Huawei display obstruction", e)
    } catch (e: NoSuchMethodException) {
        Logger.logException("ManufacturerDisplayObstructionsUtils", "Failed get Huawei display obstruction method", e)
    } catch (e: IllegalAccessException) {
        Logger.logException("ManufacturerDisplayObstructionsUtils", "Failed invoke Huawei display obstruction method", e)
    } catch (e: InvocationTargetException) {
        Logger.logException("ManufacturerDisplayObstructionsUtils", "Invoke Huawei display obstruction method exception", e)
    } catch (e: Exception) {
        // Any other failure, such as a result of the wrong type or an array shorter than two, also
        // ends with a null result.
        Logger.logException("ManufacturerDisplayObstructionsUtils", "Unexpected Exception while trying to get Huawei display obstruction", e)
    }
    return obstructionArea
}

/**
 * Gets the notch rectangle for OPPO devices.
 */
fun getOppoNotchRect(orientation: Orientation, activity: Activity): DisplayObstructionArea? {
    var obstructionArea: DisplayObstructionArea? = null
    try {
        val cls = Class.forName("android.os.SystemProperties")
        val method = cls.getMethod("get", String::class.java)
        // Reads a system property through the hidden SystemProperties class; a missing class,
        // method or value leads to one of the catches below and a null result.
        val rawResult = method.invoke(cls.newInstance(), "ro.oppo.screen.heteromorphism") as String
        val coordinates = IntArray(4)
        var count = 0
        // Splitting on commas and colons yields the numbers in order, skipping empty pieces, and
        // they are read as two corners x1,y1,x2,y2. Example: "10,0:90,20" gives width 80 and
        // height 20. Fewer than four numbers leave the rest at zero; more than four or a
        // non-numeric piece throws and is caught by the generic catch.
        for (item in rawResult.split("[,:]".toRegex())) {
            if (!item.equals("", ignoreCase = true)) coordinates[count++] = item.toInt()
        }
        val rect = calculateObstructionRect(orientation, coordinates[3] - coordinates[1], coordinates[2] - coordinates[0], activity)
        if (rect != null) {
            obstructionArea = DisplayObstructionArea(rect, false)
        }
    } catch (e: ClassNotFoundException) {
        Logger.logException("ManufacturerDisplayObstructionsUtils", "Failed get classLoader for OPPO display obstruction", e)
    } catch (e: NoSuchMethodException) {
        Logger.logException("ManufacturerDisplayObstructionsUtils", "Failed get Oppo display obstruction method", e)
    } catch (e: IllegalAccessException) {
        Logger.logException("ManufacturerDisplayObstructionsUtils", "Failed invoke Oppo display obstruction method", e)
    } catch (e: InstantiationException) {
        Logger.logException("ManufacturerDisplayObstructionsUtils", "Failed create instance for OPPO display obstruction method", e)
    } catch (e: InvocationTargetException) {
        Logger.logException("ManufacturerDisplayObstructionsUtils", "Invoke Oppo display obstruction method exception", e)
    } catch (e: Exception) {
        Logger.logException("ManufacturerDisplayObstructionsUtils", "Unexpected Exception while get Oppo display obstruction", e)
    }
    return obstructionArea
}

/**
 * Returns the first non-negative value the [positionCalculator] gives for the obstructions,
 * or 0 if there is none.
 */
@Suppress("ReturnCount")
fun findObstructionOffset(
    obstructions: DisplayObstructions?,
    panRect: Point?,
    positionCalculator: PositionCalculator,
): Int {
    // Missing obstructions or pan size mean no offset.
    if (obstructions == null || panRect == null) return 0
    for (item in obstructions.obstructions) {
        val value =
            positionCalculator.calculate(
                panRect,
                obstructions.orientation,
                item.rect,
            )
        // A result of 0 counts as found and ends the search; only negative results move on to the
        // next obstruction.
        if (value >= 0) {
            return value
        }
    }
    return 0
}

@Suppress("LongMethod")
fun getNotchRectForModel(orientation: Orientation, activity: Activity, manufacturerModel: String): DisplayObstructionArea? {
    val notchHeight: Int
    val notchWidth: Int
    // getIdentifier returns 0 when the resource does not exist, so the table below is used
    // whenever either dimension resource is missing.
    val heightResourceId = activity.resources.getIdentifier("notch_height", "dimen", "android")
    val widthResourceId = activity.resources.getIdentifier("notch_width", "dimen", "android")
    if (heightResourceId > 0 && widthResourceId > 0) {
        notchHeight = activity.resources.getDimensionPixelSize(heightResourceId)
        notchWidth = activity.resources.getDimensionPixelSize(widthResourceId)
    } else {
        // Fixed pixel sizes keyed by model string; the match is exact and case-sensitive.
        when (manufacturerModel) {
            "Mi 8", "MI 8 Explorer Edition", "MI 8 UD" -> {
                notchHeight = 89
                notchWidth = 560
            }
            "MI 8 SE" -> {
                notchHeight = 85
                notchWidth = 540
            }
            "MI8Lite" -> {
                notchHeight = 82
                notchWidth = 296
            }
            "POCO F1" -> {
                notchHeight = 86
                notchWidth = 588
            }
            "Redmi 6 Pro" -> {
                notchHeight = 89
                notchWidth = 352
            }
            else -> {
                // Zeros make calculateObstructionRect return null, so unknown models get no
                // obstruction.
                notchHeight = 0
                notchWidth = 0
            }
        }
    }
    val rect = calculateObstructionRect(orientation, notchHeight, notchWidth, activity)
    if (rect != null) {
        // The area is marked not transparent, as in the other sources.
        return DisplayObstructionArea(rect, false)
    }
    return null
}
