package org.dortezo.statsbasket.persistance.sqlite.relations;

/**
 * Outils de construction des instructions SQL.
 */
public abstract class RelationsBuilderHelper {

    /**
     * Every fragment is padded with spaces on both sides so that concatenating two of them never
     * fuses tokens; SQLite ignores the extra spaces.
     */
    protected static final String AND = " AND ";
    protected static final String BEGIN = " BEGIN ";
    protected static final String END = " END; ";
    protected static final String GROUP_BY = " GROUP BY ";
    protected static final String JOIN = " JOIN ";
    protected static final String LEFT_JOIN = " LEFT JOIN ";
    protected static final String ON = " ON ";
    protected static final String OR = " OR ";
    protected static final String RIGHT_JOIN = " RIGHT JOIN ";
    protected static final String WHERE = " WHERE ";
    protected static final String EGAL = " = ";
    protected static final String VIRGULE = " , ";
    /**
     * AUTOINCREMENT makes SQLite never reuse the id of a deleted row.
     */
    protected static final String ID_PRIMARY_KEY = " INTEGER PRIMARY KEY AUTOINCREMENT ";
    protected static final String UNIQUE = " UNIQUE ";
    protected static final String AS_SELECT = " AS SELECT ";
    protected static final String FROM = " FROM ";
    protected static final String TEXT = " TEXT ";
    protected static final String INTEGER = " INTEGER ";
    /**
     * A column left out of an INSERT gets -1, 1 or 0 instead of NULL. An explicit NULL is still
     * stored as NULL.
     */
    protected static final String INTEGER_MOINS_UN = " INTEGER DEFAULT -1 ";
    protected static final String INTEGER_UN = " INTEGER DEFAULT 1 ";
    protected static final String INTEGER_ZERO = " INTEGER DEFAULT 0 ";
    protected static final String REAL = " REAL ";
    protected static final String REAL_ZERO = " REAL DEFAULT 0 ";
    protected static final String REAL_MOINS_UN = " REAL DEFAULT -1 ";
    /**
     * Statement openers have no leading space because they begin the string.
     */
    protected static final String CREATE_TABLE = "CREATE TABLE ";
    protected static final String CREATE_TRIGGER = "CREATE TRIGGER ";
    protected static final String CREATE_VIEW = "CREATE VIEW ";

    /**
     * Donne l'instruction SQL pour mettre un alias sur une colonne.
     *
     * @param alias L'alias à mettre sur la colonne, mis entre "".
     * @return L'instruction SQL pour mettre l'alias.
     */
    protected static String getAlias(final String alias) {

        // The alias goes between double quotes exactly as given, so it must not contain a double
        // quote itself.
        return " AS \"" + alias + "\" ";
    }

    protected static String getColonne(final String nomTable, final String nomColonne) {

        // Example: ("joueurs", "nom_joueur") gives "joueurs.nom_joueur ".
        return nomTable + "." + nomColonne + " ";
    }

    protected static String getColonne(final String nomTable, final String nomColonne,
                                       final String nouveauNom) {

        return getColonne(nomTable, nomColonne) + getAlias(nouveauNom);
    }

    /**
     * Donne l'instruction SQL pour ::coalesce(colonne, valeurParDefaut)::.
     *
     * @param nomColonne  Le nom de la colonne dont il faut prendre la valeur.
     * @param defaut      La valeur de la colonne par défaut.
     * @param nouveauNom  L'alias de la colonne dans le ::SELECT::.
     * @return L'instruction SQL pour ::coalesce(colonne, valeurParDefaut)::.
     */
    protected static String getCoalesce(final String nomColonne,
                                        final String defaut,
                                        final String nouveauNom) {

        // defaut is inserted as raw SQL, so a text default must carry its own single quotes.
        return " coalesce(" + nomColonne + ", " + defaut + ") " + getAlias(nouveauNom);
    }

    protected static String getCoalesce(final String nomTable,
                                        final String nomColonne,
                                        final String defaut,
                                        final String nouveauNom) {

        return getCoalesce(getColonne(nomTable, nomColonne), defaut, nouveauNom);
    }

    protected static String getCoalesce(final String nomColonne,
                                        final int defaut,
                                        final String nouveauNom) {

        // Example: defaut -1 gives " coalesce(x, -1) " followed by the alias.
        return " coalesce(" + nomColonne + ", " + String.valueOf(defaut) + ") " +
                getAlias(nouveauNom);
    }

    protected static String getCoalesce(final String nomTable,
                                        final String nomColonne,
                                        final int defaut,
                                        final String nouveauNom) {

        return getCoalesce(getColonne(nomTable, nomColonne), defaut, nouveauNom);
    }

    /**
     * Donne l'instruction SQL pour ::count(DISTINCT colonne)::.
     *
     * @param nomColonne  Le nom de la colonne à compter.
     * @return L'instruction SQL pour ::count(DISTINCT colonne)::.
     */
    protected static String getCount(final String nomColonne) {

        // DISTINCT is always applied, so duplicate values count once and NULL is not counted.
        return " COUNT(DISTINCT " + nomColonne + ") ";
    }

    /**
     * Donne l'instruction SQL pour ::count(DISTINCT table.colonne)::.
     *
     * @param nomTable    Le nom de la table contenant la colonne à compter.
     * @param nomColonne  Le nom de la colonne à compter.
     * @return L'instruction SQL pour ::count(DISTINCT table.colonne)::.
     */
    protected static String getCount(final String nomTable,
                                     final String nomColonne) {

        return getCount(getColonne(nomTable, nomColonne));
    }

    /**
     * Donne l'instruction SQL pour ::count(DISTINCT table.colonne)::.
     *
     * @param nomTable    Le nom de la table contenant la colonne à compter.
     * @param nomColonne  Le nom de la colonne à compter.
     * @param nouveauNom  L'alias de la colonne dans le ::SELECT::.
     * @return L'instruction SQL pour ::count(DISTINCT table.colonne)::.
     */
    protected static String getCount(final String nomTable, final String nomColonne,
                                     final String nouveauNom) {

        return getCount(getColonne(nomTable, nomColonne)) + getAlias(nouveauNom);
    }

    /**
     * AVG, MIN, MAX and SUM skip NULL values and return NULL when there is no non-null value. Pass
     * the result to getCoalesce as the column when a number is required.
     */
    protected static String getAverage(final String nomColonne) {

        return " AVG(" + nomColonne + ") ";
    }

    protected static String getAverage(final String nomTable, final String nomColonne) {

        return getAverage(getColonne(nomTable, nomColonne));
    }

    protected static String getAverage(final String nomTable, final String nomColonne,
                                       final String nouveauNom) {

        return getAverage(getColonne(nomTable, nomColonne)) + getAlias(nouveauNom);
    }

    protected static String getMinimum(final String nomColonne) {

        return " MIN(" + nomColonne + ") ";
    }

    protected static String getMinimum(final String nomTable,
                                       final String nomColonne) {

        return getMinimum(getColonne(nomTable, nomColonne));
    }

    protected static String getMinimum(final String nomTable,
                                       final String nomColonne,
                                       final String nouveauNom) {

        return getMinimum(getColonne(nomTable, nomColonne)) + getAlias(nouveauNom);
    }

    protected static String getMaximum(final String nomColonne) {

        return " MAX(" + nomColonne + ") ";
    }

    protected static String getMaximum(final String nomTable, final String nomColonne) {

        return getMaximum(getColonne(nomTable, nomColonne));
    }

    protected static String getMaximum(final String nomTable, final String nomColonne,
                                       final String nouveauNom) {

        return getMaximum(getColonne(nomTable, nomColonne)) + getAlias(nouveauNom);
    }

    protected static String getSum(final String nomColonne) {

        return " SUM(" + nomColonne + ") ";
    }

    protected static String getSum(final String nomTable, final String nomColonne) {

        return getSum(getColonne(nomTable, nomColonne));
    }

    protected static String getSum(final String nomTable, final String nomColonne,
                                   final String nouveauNom) {

        return getSum(getColonne(nomTable, nomColonne)) + getAlias(nouveauNom);
    }

    protected static String getDefaultString(final String defaut) {

        // The value goes between single quotes exactly as given, so it must not contain one. A
        // value like "true" is stored as text, not as a boolean.
        return " DEFAULT '" + defaut + "' ";
    }

    protected static String getDefaultNumber(final String defaut) {

        // The value is written unquoted, so it must be a valid numeric literal.
        return " DEFAULT " + defaut + " ";
    }

    /**
     * Donne l'instruction SQL pour ::REFERENCES table(colonne)::.
     *
     * @param nomTable       Le nom de la table référencée par la table courante.
     * @param nomColonne     Le nom de la colonne référencée par la table courante.
     * @param deleteCascade  ::true:: si la suppression d'une ligne de la table référencée est
     *                       propagée sur la table courante, ::false:: sinon.
     * @param updateCascade  ::true:: si la mise à jour d'une ligne de la table référencée est
     *                       propagée sur la table courante, ::false:: sinon.
     * @return L'instruction SQL pour ::REFERENCES table(colonne)::.
     */
    protected static String getReference(final String nomTable, final String nomColonne,
                                         final boolean deleteCascade, final boolean updateCascade) {

        // A cascade clause is added only when requested. Without it, SQLite applies its default of
        // no action.
        final String delete;
        final String update;
        if (deleteCascade) {
            delete = " ON DELETE CASCADE ";
        } else {
            delete = "";
        }
        if (updateCascade) {
            update = " ON UPDATE CASCADE ";
        } else {
            update = "";
        }

        // Example: ("equipes", "_id", true, false) gives " REFERENCES equipes(_id) ON DELETE
        // CASCADE  ". Cascades take effect only while SQLite foreign key enforcement is on for the
        // connection.
        return " REFERENCES " + nomTable + "(" + nomColonne + ")" + delete + update + " ";
    }

    /**
     * Donne l'instruction SQL pour ::REFERENCES table(colonne) ON DELETE CASCADE ON UPDATE CASCADE::.
     *
     * @param nomTable    Le nom de la table référencée par la table courante.
     * @param nomColonne  Le nom de la colonne référencée par la table courante.
     * @return L'instruction SQL pour ::REFERENCES table(colonne) ON DELETE CASCADE ON UPDATE CASCADE::.
     */
    protected static String getReferenceCascade(final String nomTable, final String nomColonne) {

        return getReference(nomTable, nomColonne, true, true);
    }

}
