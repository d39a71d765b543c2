package ie.evbelor.unrelialarm.edit;

/**
 * Marker interface for editor view models.
 */
public interface EditorCallbacks {
}
