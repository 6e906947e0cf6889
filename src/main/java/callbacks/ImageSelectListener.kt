package callbacks

import android.view.View
import com.renvilor.view.activity.conversor.SelectFlagActivity

// Tapping flag image index checks the radio button of the same index
class ImageSelectListener(private val activity: SelectFlagActivity, private val index: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.radioButtons[index].isChecked = true
    }
}
