/*
 * Scrolls the notes ScrollView assuming every row has the same height: list height divided by note
 * count, times the index. For example, 600 px, 5 notes and index 2 give 240.
 */
package mobile.enocta.com.nativeplayer.ui;

class ScrollToNoteRunnable implements Runnable {

    final NotesFragment fragment;
    final int itemIndex;

    ScrollToNoteRunnable(NotesFragment notesFragment, int position) {
        fragment = notesFragment;
        itemIndex = position;
    }

    @Override
    public void run() {
        fragment.scrollView.smoothScrollTo(0, (fragment.listViewNotlar.getHeight() / fragment.notlar.size()) * itemIndex);
    }
}
