/*
 * Displays a single block of intro text in a TextView, handed over from newInstance through the
 * fragment arguments.
 */
package com.evterio.news.page.persontopic;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evterio.news.R;

public class PersonTopicIntroFragment extends Fragment {
    private  TextView tvContent;

    public static PersonTopicIntroFragment newInstance(String intro) {
        Bundle bundle = new Bundle();
        // The "intro" key must match the one read in initView; the arguments keep the text across
        // fragment re-creation.
        bundle.putString("intro", intro);
        PersonTopicIntroFragment fragment = new PersonTopicIntroFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_person_topic_intro, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tvContent = view.findViewById(R.id.tv_person_topic_intro);
        // Assumes the fragment came from newInstance, as getArguments() is used without a null
        // check.
        String intro =  getArguments().getString("intro");
        tvContent.setText(intro);
    }
}
