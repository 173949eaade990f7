/*
 * Shows Address records as education rows inflated from row_education, putting qualification,
 * faculty, institution, country, passing year and grade into six text fields. The framework
 * callbacks forward to the public createHolder and bindHolder. The row count is the size of the
 * list held by reference, so the caller must notify after changing it.
 */
package net.velrivex.pis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.velrivex.pis.R;
import net.velrivex.pis.model.Address;

public class EducationAdapter extends RecyclerView.Adapter<EducationAdapter.EducationViewHolder> {

    private List<Address> educations;
    private Context context;

    public EducationAdapter(List<Address> educations, Context context) {

        this.educations = educations;
        this.context = context;
    }

    /**
     * Looks up the six TextViews once when a row is inflated; bindHolder only rewrites their text.
     */
    public class EducationViewHolder extends RecyclerView.ViewHolder {
        public TextView qualification;
        public TextView faculty;
        public TextView institution;
        public TextView country;
        public TextView passingYear;
        public TextView grade;

        public EducationViewHolder(View v) {
            super(v);
            qualification = (TextView) v.findViewById(R.id.tvRowEduTaha);
            faculty = (TextView) v.findViewById(R.id.tvRowEduSankaya);
            institution = (TextView) v.findViewById(R.id.tvRowEduAdhyayanSanstha);
            country = (TextView) v.findViewById(R.id.tvRowEduAdhyayanDesh);
            passingYear = (TextView) v.findViewById(R.id.tvRowEduPaasBarsa);
            grade = (TextView) v.findViewById(R.id.tvRowEduShreni);
        }
    }

    @Override
    public int getItemCount() {
        return educations.size();
    }

    @Override
    public EducationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(EducationViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    /**
     * Sets all six fields from the Address at position on every bind, so a recycled row keeps no
     * text from its previous item. A position outside the list throws from List.get.
     */
    public void bindHolder(EducationViewHolder holder, int position) {
        Address education = educations.get(position);
        holder.qualification.setText(education.getQualification());
        holder.faculty.setText(education.getFaculty());
        holder.institution.setText(education.getInstitution());
        holder.country.setText(education.getCountry());
        holder.passingYear.setText(education.getPassingYear());
        holder.grade.setText(education.getGrade());
    }

    /**
     * Inflates with the parent for layout parameters but attachToRoot false, since RecyclerView
     * attaches row views itself.
     */
    public EducationAdapter.EducationViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_education, parent, false);
        EducationAdapter.EducationViewHolder educationViewHolder = new EducationAdapter.EducationViewHolder(v);
        return educationViewHolder;
    }
}
