/*
 * Message with no payload, carrying only the GetLines type code.
 */
package vulture.module.sharing.message;

public class GetLinesMessage extends BaseMessage {

    public GetLinesMessage() {
        super(GetLines);
    }
}
