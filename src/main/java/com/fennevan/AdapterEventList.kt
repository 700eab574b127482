/*
 * Binds a list of ResponseListData.Offer items to rows of the adapter_evenet layout. Each row
 * shows the offer's title and description, plus createdAt reformatted by
 * GeneralFuncion.dateFormattChange.
 */
package com.fennevan

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fennevan.data.ResponseListData
import com.fennevan.utils.GeneralFuncion

class AdapterEventList(val context: Context, val list: ArrayList<ResponseListData.Offer>) : RecyclerView.Adapter<AdapterEventList.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val inflatedView = LayoutInflater.from(parent.context).inflate(R.layout.adapter_evenet, parent, false)
        return MyViewHolder(inflatedView)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_message).text = list[position].title
        holder.itemView.findViewById<TextView>(R.id.tv_description).text = list[position].description
        // The !! throws a NullPointerException for any offer whose createdAt is null.
        holder.itemView.findViewById<TextView>(R.id.tv_time).text = GeneralFuncion.dateFormattChange(list[position].createdAt!!)
        // Both branches set colorPrimary, so even and odd rows get the same background.
        if (position % 2 == 0) {
            holder.itemView.findViewById<LinearLayout>(R.id.ll_main).setBackgroundColor(context.resources.getColor(R.color.colorPrimary))
        } else {
            holder.itemView.findViewById<LinearLayout>(R.id.ll_main).setBackgroundColor(context.resources.getColor(R.color.colorPrimary))
        }
    }

    /**
     * Keeps no view references, so each bind looks the row's views up again through
     * itemView.findViewById.
     */
    inner class MyViewHolder(v: View) : RecyclerView.ViewHolder(v) {
    }

}
