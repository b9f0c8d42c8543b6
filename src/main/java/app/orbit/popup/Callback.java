/*
 * Listener contract for reporting a chosen position and a change in underlying data.
 */
package app.orbit.popup;

public interface Callback {

   void onPositionSelected(int position);
   void onDataChanged();

}
