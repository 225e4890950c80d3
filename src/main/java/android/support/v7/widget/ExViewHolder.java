package android.support.v7.widget;

import android.view.View;

/**
 * A ViewHolder whose adapter position the play-window layout can set itself, when two windows
 * are dragged onto each other and swap places before the adapter binds them again.
 */
public class ExViewHolder extends RecyclerView.ViewHolder {

    public ExViewHolder(View itemView) {
        super(itemView);
    }

    public void setPosition(int position) {
        mPosition = position;
    }
}
