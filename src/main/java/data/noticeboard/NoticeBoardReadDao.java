/*
 * Room data access for the notice board read table: it lists every row, looks up one row by board
 * id, and inserts, deletes or updates rows, with each call matching rows by the board id primary
 * key.
 */
package data.noticeboard;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface NoticeBoardReadDao {

    @Query("SELECT * FROM NoticeBoardRead")
    List<NoticeBoardRead> getAllReads();

    /**
     * LIMIT 1 returns a single row, or null when no row has that board id.
     */
    @Query("SELECT * From NoticeBoardRead WHERE noticeBoard_id LIKE :noticeBoardId LIMIT 1")
    NoticeBoardRead getReadByBoardId(int noticeBoardId);

    /**
     * REPLACE overwrites an existing row with the same board id instead of failing, so this call
     * also serves as an upsert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(NoticeBoardRead... noticeboardsRead);

    @Delete
    void delete(NoticeBoardRead read);

    @Update
    void updateReads(NoticeBoardRead... noticeboardsRead);
}
