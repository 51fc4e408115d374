package unnamed;

/**
 * The constructor-access token of DiagramState, once an inner class of LayoutStore.
 */
class LayoutStoreAccess {
}
