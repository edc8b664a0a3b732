/*
 * Message with no payload, carrying only the ClearLines type code.
 */
package vulture.module.sharing.message;

public class ClearAllLineMessage extends BaseMessage {

    public ClearAllLineMessage() {
        super(ClearLines);
    }
}
