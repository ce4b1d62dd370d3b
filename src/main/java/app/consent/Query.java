/*
 * Pairs SQL text with binding its positional arguments onto a statement.
 */
package app.consent;

import sqlite.StatementBinder;

public interface Query {
    void bindArgs(StatementBinder binder);

    String getSql();
}
