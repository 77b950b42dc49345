/*
 * Room table row recording whether a given notice board has been read.
 */
package data.noticeboard;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "NoticeBoardRead")
public class NoticeBoardRead {

    /**
     * The board id is the primary key, so each board has at most one read row.
     */
    @PrimaryKey
    @ColumnInfo(name = "noticeBoard_id")
    public int noticeBoardId;
    @ColumnInfo(name = "isRead")
    public boolean isRead;
}
