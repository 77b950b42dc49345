/*
 * Under Robolectric, checks that a notice board read marker inserted twice is stored once and
 * found by its board id.
 */
package data.noticeboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorvarel.marathon.CommonFiles.LocalData.LorvarelDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The notice board's read markers, kept in the app's LORVAREL database. */
@RunWith(RobolectricTestRunner.class)
public class NoticeBoardReadDaoTest {

    @Test
    public void aReadNoticeIsMarkedOnceAndFoundByItsId() {
        LorvarelDatabase.instance = null;
        NoticeBoardReadDao dao = LorvarelDatabase.getInstance(RuntimeEnvironment.getApplication()).getNoticeBoardReadDao();
        // Before any insert, the lookup is expected to give null, not an unread row.
        assertNull(dao.getReadByBoardId(7));
        NoticeBoardRead read = new NoticeBoardRead();
        read.noticeBoardId = 7;
        read.isRead = true;
        dao.insertAll(read);
        // Inserting the same marker again must leave one row, so duplicates are replaced or
        // ignored.
        dao.insertAll(read);
        assertEquals(1, dao.getAllReads().size());
        assertTrue(dao.getReadByBoardId(7).isRead);
    }
}
