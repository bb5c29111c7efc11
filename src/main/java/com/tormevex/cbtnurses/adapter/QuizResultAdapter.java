/*
 * Lists quiz questions with their four numbered options and colors the options to show the key and
 * the user's choice. Each bind first resets all four options to black. It then colors the option
 * named by getAns() green. Last, it colors the option named by getSelectedAns() green when
 * stringvalue is exactly "currect", and red otherwise. Because the user's choice is colored last,
 * a wrong choice shows red beside a green key. A right choice colors the same option green twice.
 */
package com.tormevex.cbtnurses.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.webservice.responsepojo.GetResultResp;

import java.util.List;

public class QuizResultAdapter extends RecyclerView.Adapter<QuizResultAdapter.DataObjectHolder> {
    public List<GetResultResp.Data_question> questionList;
    private DisplayMetrics displaymetrics;
    private Activity context;

    public QuizResultAdapter(Activity context, List<GetResultResp.Data_question> questionList) {
        this.context=context;
        this.questionList=questionList;
        this.displaymetrics = new DisplayMetrics();
        // Fills displaymetrics once with the default display's metrics, through the activity's
        // window manager.
        context.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_list, parent, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, final int position) {
        // Joining with "" makes a null question show as the text "null" instead of throwing.
        holder.questionText.setText(""+questionList.get(position).getQuestion());
        holder.answerOneText.setText("1) "+questionList.get(position).getAns1());
        holder.answerTwoText.setText("2) "+questionList.get(position).getAns2());
        holder.answerThreeText.setText("3) "+questionList.get(position).getAns3());
        holder.answerFourText.setText("4) "+questionList.get(position).getAns4());
        // Resetting every option to black is needed because holders are reused. Without it, a
        // green or red color from an earlier row would carry over.
        holder.answerOneText.setTextColor(context.getResources().getColor(R.color.black));
        holder.answerTwoText.setTextColor(context.getResources().getColor(R.color.black));
        holder.answerThreeText.setTextColor(context.getResources().getColor(R.color.black));
        holder.answerFourText.setTextColor(context.getResources().getColor(R.color.black));
        // Only the codes "1" to "4" mark a key. Any other value leaves all four options black at
        // this point.
        if (questionList.get(position).getAns().equals("1")){
            holder.answerOneText.setTextColor(context.getResources().getColor(R.color.green));
        }else if (questionList.get(position).getAns().equals("2")){
            holder.answerTwoText.setTextColor(context.getResources().getColor(R.color.green));
        }else if (questionList.get(position).getAns().equals("3")){
            holder.answerThreeText.setTextColor(context.getResources().getColor(R.color.green));
        }else if (questionList.get(position).getAns().equals("4")){
            holder.answerFourText.setTextColor(context.getResources().getColor(R.color.green));
        }

        // Only the exact string "currect" takes this branch. For example, with ans "2",
        // selectedAns "3" and any other stringvalue, option 2 ends up green and option 3 red.
        if (questionList.get(position).getStringvalue().equals("currect")){
            if (questionList.get(position).getSelectedAns().equals("1")){
                holder.answerOneText.setTextColor(context.getResources().getColor(R.color.green));
            }else if (questionList.get(position).getSelectedAns().equals("2")){
                holder.answerTwoText.setTextColor(context.getResources().getColor(R.color.green));
            }else if (questionList.get(position).getSelectedAns().equals("3")){
                holder.answerThreeText.setTextColor(context.getResources().getColor(R.color.green));
            }else if (questionList.get(position).getSelectedAns().equals("4")){
                holder.answerFourText.setTextColor(context.getResources().getColor(R.color.green));
            }
        }else {
            // Red is applied after the key's green, so if the selected code equals the key here,
            // that option ends up red.
            if (questionList.get(position).getSelectedAns().equals("1")){
                holder.answerOneText.setTextColor(context.getResources().getColor(R.color.red));
            }else if (questionList.get(position).getSelectedAns().equals("2")){
                holder.answerTwoText.setTextColor(context.getResources().getColor(R.color.red));
            }else if (questionList.get(position).getSelectedAns().equals("3")){
                holder.answerThreeText.setTextColor(context.getResources().getColor(R.color.red));
            }else if (questionList.get(position).getSelectedAns().equals("4")){
                holder.answerFourText.setTextColor(context.getResources().getColor(R.color.red));
            }
        }

    }

    @Override
    public int getItemCount() {
        // questionList must be non-null, because there is no null check here.
        return questionList.size();
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder{

        public TextView questionText,answerOneText,answerTwoText,answerThreeText,answerFourText;

        public DataObjectHolder(View itemView) {
            super(itemView);
            questionText=itemView.findViewById(R.id.txtQuestion);
            answerOneText=itemView.findViewById(R.id.txtAnswerOne);
            answerTwoText=itemView.findViewById(R.id.txtAnswerTwo);
            answerThreeText=itemView.findViewById(R.id.txtAnswerThree);
            answerFourText=itemView.findViewById(R.id.txtAnswerFour);
        }
    }
}
