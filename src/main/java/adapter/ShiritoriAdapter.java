/*
 * Binds a list of WelrinexData words to RecyclerView rows, placing and colouring each row by that
 * word's own type field. onCreateViewHolder inflates one row, and WordHolder keeps its row layout
 * and text view, so onBindViewHolder only sets gravity, text and colours. The list is held by
 * reference from setItems, so the caller must tell the adapter through its notify methods after
 * changing it.
 */
package adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.welrinex.WelrinexGame.WelrinexData;
import kr.co.dortanix.neoshiritori.R;

/**
 * The word chain of a play screen. The computer's words (type 1, from RandomWords) sit on the left
 * in grey, the player's words (type 0, from WordLookups) on the right in blue.
 */
public class ShiritoriAdapter extends RecyclerView.Adapter<ShiritoriAdapter.WordHolder> {
    /** Who opens the round: 0 the computer, 1 the player. */
    private final int type;
    /**
     * Starts empty, so getItemCount returns 0 until setItems is called.
     */
    private ArrayList<WelrinexData> items = new ArrayList<>();

    public ShiritoriAdapter(int type) {
        this.type = type;
    }

    /**
     * Keeps the caller's list itself, not a copy; later changes to it show on the next bind, and
     * the RecyclerView learns of them only through a notify call.
     */
    public void setItems(ArrayList<WelrinexData> items) {
        this.items = items;
    }

    @Override
    public WordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WordHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_welrinex_word, parent, false));
    }

    @Override
    public void onBindViewHolder(WordHolder holder, int position) {
        WelrinexData item = items.get(position);
        // Any type other than 1 is drawn as the player's word, on the right in blue.
        boolean computer = item.type == 1;
        holder.row.setGravity(computer ? Gravity.START : Gravity.END);
        holder.word.setText(item.text);
        holder.word.setBackgroundColor(computer ? Color.parseColor("#E0E0E0") : Color.parseColor("#3366CC"));
        holder.word.setTextColor(computer ? Color.BLACK : Color.WHITE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class WordHolder extends RecyclerView.ViewHolder {
        final LinearLayout row;
        final TextView word;

        WordHolder(View itemView) {
            super(itemView);
            // The cast needs the root of item_welrinex_word to be a LinearLayout; any other root
            // throws ClassCastException here.
            row = (LinearLayout) itemView;
            word = itemView.findViewById(R.id.tvWord);
        }
    }
}
