/*
 * Lists editable correction entries, each a Group with three texts and up to five shown
 * attachments, and routes row taps out through CorrectionListener or handles them in place. Add,
 * edit and delete taps go to the listener with the row position. The remove buttons on attachment
 * slots call removeAttachment directly. The caller later pushes changes back with addCorrection,
 * updateCorrection and removeCorrection, which change the shared list and then notify the
 * RecyclerView. The list is held by reference, so outside changes to it also need a notify call to
 * be seen.
 */
package net.velrivex.pis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.ListIterator;

import net.velrivex.pis.R;
import net.velrivex.pis.model.Attachment;
import net.velrivex.pis.model.Group;
import net.velrivex.pis.support.AppUtils;

public class CorrectionAdapter extends RecyclerView.Adapter<CorrectionAdapter.CorrectionViewHolder> {
    /**
     * Backing list shared with the caller; every mutating method here edits it in place.
     */
    private List<Group> corrections;
    private Context context;
    /**
     * Callbacks for the three row actions that the adapter does not handle itself; each receives
     * the adapter position bound into the row.
     */
    public interface CorrectionListener {

        void onEditCorrection(Group correction, int position);

        void onDeleteCorrection(int position);

        void onAddAttachment(int position);
    }
    CorrectionListener listener;

    public CorrectionAdapter(List<Group> corrections, Context context, CorrectionListener listener) {
        this.corrections = corrections;
        this.context = context;
        this.listener = listener;
    }

    /**
     * One row's views: three text fields, three action buttons, and five fixed attachment slots,
     * each a layout with a name text and a remove button.
     */
    public class CorrectionViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView pisInfo;
        public TextView actualInfo;
        public TextView addAttachmentButton;
        public TextView editButton;
        public TextView deleteButton;

        public LinearLayout attachmentOneLayout;
        public LinearLayout attachmentTwoLayout;
        public LinearLayout attachmentThreeLayout;
        public LinearLayout attachmentFourLayout;
        public LinearLayout attachmentFiveLayout;

        public TextView attachmentOneText;
        public TextView attachmentTwoText;
        public TextView attachmentThreeText;
        public TextView attachmentFourText;
        public TextView attachmentFiveText;

        public TextView removeOneButton;
        public TextView removeTwoButton;
        public TextView removeThreeButton;
        public TextView removeFourButton;
        public TextView removeFiveButton;


        public CorrectionViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.tvRowCorrectionBibaran);
            pisInfo = (TextView) v.findViewById(R.id.tvRowCorrectionPisBibaran);
            actualInfo = (TextView) v.findViewById(R.id.tvRowCorrectionBastabikBibaran);
            addAttachmentButton = (TextView) v.findViewById(R.id.tvRowCorrectionAddAttachment);
            editButton = (TextView) v.findViewById(R.id.tvRowCorrectionEdit);
            deleteButton = (TextView) v.findViewById(R.id.tvRowCorrectionDelete);

            attachmentOneLayout = (LinearLayout) v.findViewById(R.id.correctionAttachmentOne);
            attachmentTwoLayout = (LinearLayout) v.findViewById(R.id.correctionAttachmentTwo);
            attachmentThreeLayout = (LinearLayout) v.findViewById(R.id.correctionAttachmentThree);
            attachmentFourLayout = (LinearLayout) v.findViewById(R.id.correctionAttachmentFour);
            attachmentFiveLayout = (LinearLayout) v.findViewById(R.id.correctionAttachmentFive);

            attachmentOneText = (TextView) v.findViewById(R.id.tvRowCorrectionAttachmentOne);
            attachmentTwoText = (TextView) v.findViewById(R.id.tvRowCorrectionAttachmentTwo);
            attachmentThreeText = (TextView) v.findViewById(R.id.tvRowCorrectionAttachmentThree);
            attachmentFourText = (TextView) v.findViewById(R.id.tvRowCorrectionAttachmentFour);
            attachmentFiveText = (TextView) v.findViewById(R.id.tvRowCorrectionAttachmentFive);

            removeOneButton = (TextView) v.findViewById(R.id.tvRowCorrectionRemoveOne);
            removeTwoButton = (TextView) v.findViewById(R.id.tvRowCorrectionRemoveTwo);
            removeThreeButton = (TextView) v.findViewById(R.id.tvRowCorrectionRemoveThree);
            removeFourButton = (TextView) v.findViewById(R.id.tvRowCorrectionRemoveFour);
            removeFiveButton = (TextView) v.findViewById(R.id.tvRowCorrectionRemoveFive);
        }
    }

    @Override
    public int getItemCount() {
        return corrections.size();
    }

    @Override
    public CorrectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Walks the attachment list of the Group at position and drops every entry whose name equals
     * attachmentName, so two attachments with the same name both go. For example, names [a.pdf,
     * b.jpg, a.pdf] with a.pdf leave [b.jpg]. A name with no match changes nothing but still
     * triggers a redraw. getName must not return null, since equals is called on it.
     */
    public void removeAttachment(int position, String attachmentName){

        ListIterator<Attachment> iterator = corrections.get(position).getAttachments().listIterator();
        while (iterator.hasNext()){
            if(iterator.next().getName().equals(attachmentName)){
                iterator.remove();
            }
        }

        // Redraws the row, then the whole list; the full refresh rebinds the slots, so the
        // remaining names shift up into the first visible slots.
        notifyItemChanged(position);
        notifyDataSetChanged();
    }

    /**
     * Copies only the three texts into the stored Group. Its attachment list is left
     * untouched.
     */
    public void updateCorrection(int position, Group correction){

        // Each field is written through corrections.get(position) onto the stored Group, so the
        // object the rows bind from is changed in place, not replaced.
        corrections.get(position).setModifyInfo(correction.getModifyInfo());
        corrections.get(position).setPisInfo(correction.getPisInfo());
        corrections.get(position).setActualInfo(correction.getActualInfo());

        notifyItemChanged(position);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(CorrectionViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    /**
     * Sets the three texts, then shows one attachment slot per attachment in list order, and binds
     * the action buttons with position and correction captured as finals in their click listeners.
     */
    public void bindHolder(CorrectionViewHolder holder, final int position) {

        final Group correction = corrections.get(position);
        holder.title.setText(correction.getModifyInfo());
        holder.pisInfo.setText(correction.getPisInfo());
        holder.actualInfo.setText(correction.getActualInfo());

        final List<Attachment> attachments = correction.getAttachments();

        // All five slots are hidden first because a recycled holder may still show slots from a
        // row with more attachments; the loop below then turns on only the ones in use. For
        // example, two attachments leave slots one and two visible and slots three to five gone.
        holder.attachmentOneLayout.setVisibility(View.GONE);
        holder.attachmentTwoLayout.setVisibility(View.GONE);
        holder.attachmentThreeLayout.setVisibility(View.GONE);
        holder.attachmentFourLayout.setVisibility(View.GONE);
        holder.attachmentFiveLayout.setVisibility(View.GONE);

        // the row has five attachment slots; attachments beyond them are not shown
        for(int i=0; i<attachments.size(); i++){

            TextView attachmentTextView;
            switch (i){
                case 0 :
                    holder.attachmentOneLayout.setVisibility(View.VISIBLE);
                    attachmentTextView = holder.attachmentOneText;
                    break;
                case 1:
                    holder.attachmentTwoLayout.setVisibility(View.VISIBLE);
                    attachmentTextView = holder.attachmentTwoText;
                    break;
                case 2:
                    holder.attachmentThreeLayout.setVisibility(View.VISIBLE);
                    attachmentTextView = holder.attachmentThreeText;
                    break;
                case 3:
                    holder.attachmentFourLayout.setVisibility(View.VISIBLE);
                    attachmentTextView = holder.attachmentFourText;
                    break;
                case 4:
                    holder.attachmentFiveLayout.setVisibility(View.VISIBLE);
                    attachmentTextView = holder.attachmentFiveText;
                    break;
                default:
                    attachmentTextView = null;
                    break;
            }
            // The default branch yields null for indexes 5 and up, which skips setText for them.
            if(attachmentTextView!=null)
                attachmentTextView.setText(attachments.get(i).getName());
        }

        // The check reads the attachments list at tap time. With exactly five entries the tap only
        // shows a message and the listener is not called; with fewer it calls onAddAttachment with
        // this row's position.
        holder.addAttachmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(attachments.size()==5){
                    AppUtils.showMessage(context, "Sorry File Limit Reached");
                }
                else{
                    listener.onAddAttachment(position);
                }
            }
        });

        // Hands over the stored Group reference itself, together with the position captured at
        // bind time.
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEditCorrection(correction, position);
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeleteCorrection(position);
            }
        });

        // Each remove button reads the name currently displayed in its own slot and removes by
        // that name through removeAttachment.
        holder.removeOneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeAttachment(position, holder.attachmentOneText.getText().toString());
            }
        });

        holder.removeTwoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeAttachment(position, holder.attachmentTwoText.getText().toString());
            }
        });

        holder.removeThreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeAttachment(position, holder.attachmentThreeText.getText().toString());
            }
        });

        holder.removeFourButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeAttachment(position, holder.attachmentFourText.getText().toString());
            }
        });

        holder.removeFiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeAttachment(position, holder.attachmentFiveText.getText().toString());
            }
        });
    }

    /**
     * Appends to the end of the shared list and refreshes everything, so the new row appears last.
     */
    public void addCorrection(Group correction){

        corrections.add(correction);
        notifyDataSetChanged();
    }

    /**
     * Inflates row_correction with attachToRoot false, as RecyclerView adds the view itself.
     */
    public CorrectionAdapter.CorrectionViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_correction, parent, false);
        CorrectionAdapter.CorrectionViewHolder correctionViewHolder = new CorrectionAdapter.CorrectionViewHolder(v);
        return correctionViewHolder;
    }

    /**
     * Removes from the backing list before notifyItemRemoved runs and before the rebind, so later rows move down
     * one index. For example, removing 1 from [A, B, C] leaves C at 1.
     */
    public void removeCorrection(int position){

        corrections.remove(position);
        // The full refresh after notifyItemRemoved rebinds the rows, so their click listeners
        // capture the shifted positions rather than the old ones.
        notifyItemRemoved(position);
        notifyDataSetChanged();
        AppUtils.logMessage("Item removed");
    }
}
