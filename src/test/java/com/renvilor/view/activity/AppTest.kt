/*
 * Robolectric tests that drive the app screen by screen. launch builds an activity from an intent,
 * next waits for and takes the activity that a screen started, and idleUntil runs the main looper
 * until a condition holds, so that coroutine work such as database writes can finish. freshState
 * resets the Remote Config instance and the AppDatabase singleton before each test. Run follows
 * the launch intent through every screen that finishes itself and prints the visible text of the
 * screen it stops on.
 */
package com.renvilor.view.activity

import android.app.Activity
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.*
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.fffastconverter.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.renvilor.view.activity.conversor.*
import model.FavSet
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import persistence.AppDatabase
import java.time.Duration

// Runs the main looper, 10 ms of its clock at a time, for at most 5 s
fun idleUntil(condition: () -> Boolean): Boolean {
    // Each round checks first, then moves the looper's clock on 10 ms. The 1 ms sleep gives real
    // time to work on other threads, such as Dispatchers.IO, which the looper clock does not move.
    repeat(500) {
        if (condition()) return true
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(1)
    }
    // One last check after 500 rounds, so a condition met in the final step still counts.
    return condition()
}

/**
 * The cast to Class<T> is not checked here; a wrong T only fails where the result is used as T.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Activity> launch(intent: Intent): T =
    Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()

/**
 * Builds the intent for screen in the test application, then launches it as above.
 */
fun <T : Activity> launch(screen: Class<T>): T = launch(Intent(RuntimeEnvironment.getApplication(), screen))

fun Activity.next(): Intent {
    var intent: Intent? = null
    // nextStartedActivity removes the intent it returns, so each started activity is taken once;
    // the assertion fails if none starts within idleUntil's time.
    assertTrue(idleUntil { intent = shadowOf(this).nextStartedActivity; intent != null })
    return intent!!
}

fun Activity.click(id: Int) = findViewById<View>(id).performClick()

@RunWith(RobolectricTestRunner::class)
class AppTest {

    @Before
    fun freshState() {
        // A fresh Remote Config per test, so that defaults set by one test, such as ad_service 7,
        // and a null instance do not carry into the next test.
        FirebaseRemoteConfig.defaultInstance = FirebaseRemoteConfig()
        // the singleton would still hold an earlier test's application
        AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    // Null when the splash finishes without starting a screen.
    private fun splashOpens(): String? {
        val splash = launch(SplashActivity::class.java)
        assertTrue(idleUntil { splash.isFinishing })
        return shadowOf(splash).nextStartedActivity?.component?.className
    }

    @Test
    fun startReachesTheMenuUnlessTheAdServiceIsUnknown() {
        assertEquals(MenuActivity::class.java.name, splashOpens())
        // 7 is outside the 0 to 3 that AdConfigCallback accepts, so the splash should finish with
        // no next screen and show the failure toast.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("ad_service" to 7))
        assertNull(splashOpens())
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast())
        // getInstance now throws, as it does with an uninitialized default FirebaseApp, and the
        // splash is still expected to reach the menu.
        FirebaseRemoteConfig.defaultInstance = null
        assertEquals(MenuActivity::class.java.name, splashOpens())
    }

    @Test
    fun menuButtonsOpenTheirScreens() {
        val menu = launch(MenuActivity::class.java)
        // next removes each started intent after its click, so each assertion sees only its own
        // button's screen.
        mapOf(R.id.btnNewConversion to ListActivity::class.java, R.id.btnNewInvest to MainActivity::class.java,
            R.id.btnFavs to MyFavsActivity::class.java).forEach { (button, screen) ->
            menu.click(button)
            assertEquals(screen.name, menu.next().component!!.className)
        }
    }

    // amount -> usa -> the 80 gems pack -> the result screen
    private fun convert(entry: Class<out Activity>, amount: String): ConversorResult {
        val amountScreen = launch(entry)
        amountScreen.findViewById<EditText>(R.id.amount).setText(amount)
        amountScreen.click(R.id.btnContinue)
        // The type is given as Activity because the next screen is known only from the intent.
        val flags = launch<Activity>(amountScreen.next())
        flags.click(R.id.img_usa)
        flags.click(R.id.btnContinue)
        val packs = launch<Activity>(flags.next())
        packs.click(R.id.img80)
        packs.click(R.id.btnContinue)
        return launch(packs.next())
    }

    private fun ConversorResult.shown() = findViewById<TextView>(R.id.result).text.toString()

    @Test
    fun gemsConvertIntoMoneyAndMoneyIntoWholeGems() {
        // 160 gems of the usa 80 pack give 9.98 USD; 10 the other way gives 160 whole gems,
        // rounded down.
        assertEquals("9.98 USD", convert(ListActivity::class.java, "160").shown())
        assertEquals("160 gems", convert(MainActivity::class.java, "10").shown())
    }

    @Test
    fun emptyAmountIsRefused() {
        val amountScreen = launch(ListActivity::class.java)
        amountScreen.click(R.id.btnContinue)
        assertEquals("Enter an amount", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(amountScreen).nextStartedActivity)
    }

    private fun assertChoiceLeavesOneChecked(screen: Class<out Activity>, image: Int, radio: Int) {
        val activity = launch(screen)
        // Continue starts disabled until a choice is checked.
        assertFalse(activity.findViewById<View>(R.id.btnContinue).isEnabled)
        // The image tap chooses one entry and the radio tap then chooses another, so the check
        // below shows that the later choice clears the earlier one.
        activity.click(image)
        activity.click(radio)
        // Radio buttons are gathered from the whole window, so a stray second checked button
        // anywhere on the screen would fail the test.
        val radios = activity.window.decorView.touchables.filterIsInstance<RadioButton>()
        assertEquals(listOf(radio), radios.filter { it.isChecked }.map { it.id })
        assertTrue(activity.findViewById<View>(R.id.btnContinue).isEnabled)
    }

    @Test
    fun flagAndPackChoicesEnableContinueAndLeaveExactlyOneChecked() {
        assertChoiceLeavesOneChecked(SelectFlagActivity::class.java, R.id.img_brazil, R.id.rb_usa)
        assertChoiceLeavesOneChecked(SelectPackActivity::class.java, R.id.img30, R.id.rb_2000)
    }

    @Test
    fun leavingTheResultAsksForARatingOnceThenGoesStraightOn() {
        val first = convert(ListActivity::class.java, "160")
        // The first time a result screen is left, the rating dialog appears instead of a new
        // screen; pressing Later closes it, and only then does MainActivity start.
        first.click(R.id.btnNewInvest)
        assertNull(shadowOf(first).nextStartedActivity)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(BUTTON_NEGATIVE).performClick()
        assertEquals(MainActivity::class.java.name, first.next().component!!.className)

        val second = convert(MainActivity::class.java, "10")
        // Back on the second result screen goes straight on, because the first dialog already set
        // its asked flag; so only one dialog is shown in all.
        second.onBackPressedDispatcher.onBackPressed()
        assertEquals(MainActivity::class.java.name, second.next().component!!.className)
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }

    private fun favourites(rows: Int): RecyclerView {
        val list = launch(MyFavsActivity::class.java).findViewById<RecyclerView>(R.id.list)
        // Waits until the list has exactly that many rows and is shown only when it has some, so
        // an empty list must be hidden.
        assertTrue(idleUntil { list.childCount == rows && list.isShown == (rows > 0) })
        return list
    }

    @Test
    fun savedResultIsListedAndOpensItsDetail() {
        convert(ListActivity::class.java, "160").click(R.id.btnSave)
        // The save toast appears only after the insert on IO has finished, so the list that opens
        // next can already read the row.
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "Saved to favourites" })
        val row = favourites(1).getChildAt(0) as TextView
        // The row text fills fav_row with country, pack, amount and the stored result text.
        assertEquals("usa, 80 gems pack: 160 → 9.98 USD", row.text.toString())
        row.performClick()
        val detail = launch<Activity>((row.context as Activity).next()).findViewById<TextView>(R.id.detail)
        assertEquals("Country: usa\nPack: 80 gems\nAmount: 160\nResult: 9.98 USD", detail.text.toString())
    }

    @Test
    fun swipeDeletesTheSetForGood() {
        // Inserted straight into the database, so the list opens with one row; the set's id 0 is
        // not written.
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).insert(FavSet("india", 30, 2, 1, "0 gems"))
        val list = favourites(1)
        // The vertical centre of the first row.
        val y = list.getChildAt(0).run { top + height / 2f }
        val down = SystemClock.uptimeMillis()
        // A drawn-out drag: DOWN at x 10, ten MOVEs of a tenth of the list width 10 ms apart, and
        // UP at step 11, which reaches 10 + 1.1 × the width, far enough for ItemTouchHelper to
        // count it as a swipe to the right.
        for (step in 0..11) {
            val action = when (step) { 0 -> MotionEvent.ACTION_DOWN; 11 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, action, 10f + step * list.width / 10f, y, 0))
        }
        // The empty label is expected after the swipe; favourites(0) then opens a new screen, so
        // an empty list there shows that the delete reached the database.
        assertTrue(idleUntil { list.rootView.findViewById<View>(R.id.lblNoFavSets).isShown })
        favourites(0)
    }
}

// The start, skipped by Surefire's name patterns: `mvn test -Dtest=Run` prints the screen that the app lands on.
@RunWith(RobolectricTestRunner::class)
class Run {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        var activity: Activity = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        // Each screen that finishes has its started intent launched in turn; the loop ends at the
        // first screen that stays open for idleUntil's whole time.
        while (idleUntil { activity.isFinishing }) activity = launch(shadowOf(activity).nextStartedActivity)
        println("Screen: ${activity.javaClass.simpleName}")
        show(activity.window.decorView)
    }

    private fun show(view: View) {
        // Hidden views and everything under them are skipped; shown text is printed depth first,
        // in child order.
        if (!view.isShown) return
        if (view is TextView) println("  ${view.text}")
        if (view is ViewGroup) (0 until view.childCount).forEach { show(view.getChildAt(it)) }
    }
}
