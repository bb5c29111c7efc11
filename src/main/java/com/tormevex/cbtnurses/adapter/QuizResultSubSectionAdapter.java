/*
 * Shows one summary row per result section, copying its title, total question count, correct
 * answer count and percentage unchanged into four text views. No formatting or calculation is done
 * here.
 */
package com.tormevex.cbtnurses.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.webservice.responsepojo.GetResultResp;

import java.util.List;

public class QuizResultSubSectionAdapter extends RecyclerView.Adapter<QuizResultSubSectionAdapter.DataObjectHolder> {
    public List<GetResultResp.Result> resultList;

    public QuizResultSubSectionAdapter(List<GetResultResp.Result> resultList) {
        this.resultList=resultList;
    }

    @NonNull
    @Override
    public DataObjectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quizresult_subsection,parent,false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DataObjectHolder holder, int position) {
        // Each getter's value goes straight to setText, so any label text or percent sign must
        // already be in the data.
        holder.titleText.setText(resultList.get(position).getTitle());
        holder.totalQuestionsText.setText(resultList.get(position).getTotal_questions());
        holder.correctAnsText.setText(resultList.get(position).getCurrect_ans());
        holder.percentText.setText(resultList.get(position).getPercentage());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return resultList==null?0:resultList.size();
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder{

        public TextView titleText,totalQuestionsText,correctAnsText,percentText;

        public DataObjectHolder(View itemView) {
            super(itemView);
            // The four lookups are made once per holder, against the ids in
            // item_quizresult_subsection.
            titleText=itemView.findViewById(R.id.txtTitle);
            totalQuestionsText=itemView.findViewById(R.id.txtTotalQuestions);
            correctAnsText=itemView.findViewById(R.id.txtCorrectAns);
            percentText=itemView.findViewById(R.id.txtPercent);
        }
    }
}
