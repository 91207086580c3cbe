-- The app's assets/usen-stores.db: the USEN stores of the map as the app ships them, until the media server sends a
-- newer file (the build makes the SQLite file from this text: tools/aapt-r.sh). The rows are the API stand-in's
-- stores (stubs/server/data/standin.json), by Tokyo station and in Osaka. Read by map/DatabaseManager and the native
-- map and townwifi libraries; bps is the store's measured speed (NULL: unknown).
PRAGMA user_version = 1;
CREATE TABLE stores (id INTEGER PRIMARY KEY, name TEXT, bps REAL, latitude REAL, longitude REAL);
INSERT INTO stores VALUES
    (1, 'Corner Bakery', 24.5, 35.6815, 139.766),
    (2, 'Noodle House', NULL, 34.702, 135.495);
