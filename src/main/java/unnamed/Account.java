package unnamed;

/**
 * A mail account; callers cast to the kind's class for the rest.
 */
public interface Account {

    /**
     * get the kind of this account
     *
     * @return kind, 1 for the primary kind
     */
    byte getKind();
}
