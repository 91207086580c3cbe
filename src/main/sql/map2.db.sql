-- The app's assets/map2.db: the map's Wi-Fis and their locations as the app ships them, until the media server
-- sends a newer file (the build makes the SQLite file from this text: tools/aapt-r.sh). The rows are the API
-- stand-in's Wi-Fis (stubs/server/data/standin.json): Tokyo station, Shinjuku, Shibuya, Yokohama, Osaka, Kyoto.
-- Read by MapFileProvider/MapRepositoryImpl, map/DatabaseFile and DatabaseManager and the native map and townwifi
-- libraries: wifis.name_<api_language>, wifis.url is the Wi-Fi's image, locations.speed is in 102.4 KiB/s (0: unknown).
PRAGMA user_version = 1;
CREATE TABLE wifis (id INTEGER PRIMARY KEY, stars INTEGER, category_id INTEGER, name_ja TEXT, name_en TEXT, url TEXT);
CREATE TABLE locations (id INTEGER PRIMARY KEY, wifi_id INTEGER, latitude REAL, longitude REAL, speed INTEGER);
INSERT INTO wifis VALUES
    (101, 4, 7, 'Town Free Wi-Fi', 'Town Free Wi-Fi', 'https://img.example/w101.png'),
    (102, 3, 2, 'Cafe Corner Wi-Fi', 'Cafe Corner Wi-Fi', 'https://img.example/w102.png'),
    (103, 5, 6, 'Station Wi-Fi', 'Station Wi-Fi', 'https://img.example/w103.png'),
    (104, 3, 4, 'Mall Wi-Fi', 'Mall Wi-Fi', 'https://img.example/w104.png');
INSERT INTO locations VALUES
    (1, 101, 35.6812, 139.7671, 20),
    (2, 101, 35.6896, 139.7006, 15),
    (3, 102, 35.4437, 139.638, 30),
    (4, 102, 35.658, 139.7016, 25),
    (5, 103, 34.7025, 135.4959, 50),
    (6, 103, 35.0116, 135.7681, 40),
    (7, 104, 34.6937, 135.5023, 10);
