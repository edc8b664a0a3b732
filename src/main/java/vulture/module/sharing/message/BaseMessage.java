/*
 * Base for whiteboard sharing messages: each subclass passes one of these integer type codes to
 * the constructor, and the subclasses' toJson methods write it as the "type" field.
 */
package vulture.module.sharing.message;

public class BaseMessage {

    public static final int WhiteBoardOp = 0; // 新增白板
    public static final int LineType = 1; // 线条类型
    public static final int ClearLines = 2; // 清空白板线条
    public static final int GetLines = 3; // 获取线条信息
    public static final int Undo = 4; // 撤销
    public static final int Redo = 5; // 恢复
    public static final int GetPages = 6; // 获取全部多页文档信息
    public static final int PageList = 7; // 多页文档相关信息返回

    private int type;

    public BaseMessage(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
