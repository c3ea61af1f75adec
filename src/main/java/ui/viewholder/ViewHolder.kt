/*
 * Holds one RecyclerView item view and caches its child views by id in a SparseArray, so repeated
 * binding skips findViewById. The factory either inflates a layout against the parent or wraps an
 * existing view. setText returns the holder so calls can be chained.
 */
package ui.viewholder

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class ViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
    val rootView: View = convertView
    private val views = SparseArray<View>()

    companion object Factory {
        fun create(context: Context, parent: ViewGroup, layoutRes: Int): ViewHolder {
            // Not attached here because RecyclerView attaches item views itself; parent only
            // supplies layout params.
            val convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false)
            return ViewHolder(convertView)
        }

        fun wrap(itemView: View): ViewHolder {
            return ViewHolder(itemView)
        }
    }

    // Looks the view up once and caches it by id
    fun <T : View> findView(id: Int): T {
        var view: View? = views.get(id)
        if (view == null) {
            view = rootView.findViewById(id)
            views.put(id, view)
        }
        // Unchecked cast: asking for the wrong view type fails with ClassCastException where the
        // result is used.
        return view as T
    }

    fun setText(id: Int, text: CharSequence): ViewHolder {
        val view = findView<TextView>(id)
        view.text = text
        return this
    }
}
