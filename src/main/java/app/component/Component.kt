package app.component

/**
 * The application's components, set up once at start.
 */
interface Component
