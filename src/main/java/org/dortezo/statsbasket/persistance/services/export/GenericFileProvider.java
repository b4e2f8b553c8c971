/*
 * Subclasses FileProvider without adding any members of its own.
 */
package org.dortezo.statsbasket.persistance.services.export;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
