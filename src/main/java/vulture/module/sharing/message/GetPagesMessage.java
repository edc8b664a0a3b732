/*
 * Message with no payload, carrying only the GetPages type code.
 */
package vulture.module.sharing.message;

public class GetPagesMessage extends BaseMessage {

    public GetPagesMessage() {
        super(GetPages);
    }
}
