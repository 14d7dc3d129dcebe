/*
 * Extends the AndroidX Fragment and overrides each lifecycle callback, from attach through view
 * and resume to detach, passing every call straight to the superclass so that subclasses share one
 * base that behaves exactly like Fragment.
 */
package app.keymap.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Every override only delegates to the base class.
 */
public class BaseFragment extends Fragment {
   @Override
   public void onActivityCreated(Bundle bundle) {
      // Keep every super call: Fragment throws SuperNotCalledException when one of these overrides
      // skips it.
      super.onActivityCreated(bundle);
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
   }

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
   }

   @Override
   public void onDetach() {
      super.onDetach();
   }

   @Override
   public void onPause() {
      super.onPause();
   }

   @Override
   public void onResume() {
      super.onResume();
   }

   @Override
   public void onStart() {
      super.onStart();
   }

   @Override
   public void onStop() {
      super.onStop();
   }
}
