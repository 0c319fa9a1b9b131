-- Source of Database.db, the database DatabaseHelper copies from the assets on first use.
-- Build: python3 -c "import sqlite3; d=sqlite3.connect('Database.db'); d.executescript(open('Database.sql').read()); d.close()"
-- (run in src/main/assets after deleting the old Database.db).
PRAGMA user_version = 17;

-- Agenda entries; getAgendas needs exactly these 12 columns.
CREATE TABLE Agenda (ID INTEGER, TanggalHijri INTEGER, BulanHijri INTEGER, TahunHijri INTEGER,
  TanggalMasehi INTEGER, BulanMasehi INTEGER, TahunMasehi INTEGER, Agenda TEXT, Notif INTEGER,
  Jam TEXT, StandarJam TEXT, LinkAudio TEXT);

-- Weekly alarms; getAlarms needs exactly these 6 columns. Hari holds day digits 1 (Sunday) to 7.
CREATE TABLE Alarm (ID INTEGER, Jam TEXT, StandarJam TEXT, Hari TEXT, Pesan TEXT, Status INTEGER);

-- Saved locations (LocationDatabase).
CREATE TABLE Daerah (ID INTEGER, IDProv INTEGER, Nama TEXT, Latitude REAL, Longitude REAL, Altitude REAL);

-- Lunar eclipses, 24 columns read by position (EclipseCalculator.lunarEclipseDetails):
-- 0-3 Hijri day, month (a0), year (a1), reference hour; 4-11 x, y, penumbral, umbral and
-- totality radii, Moon's radius, hour angle, declination; 12-15 Gregorian day, month (c1),
-- year (c2), worksheet value; 16-23 hourly rates of 4-11.
CREATE TABLE jad_dur_gerhana_bulan (h0 INTEGER, a0 INTEGER, a1 INTEGER, t0 REAL,
  x REAL, y REAL, l1 REAL, l2 REAL, l3 REAL, s REAL, h REAL, d REAL,
  c0 INTEGER, c1 INTEGER, c2 INTEGER, c3 REAL,
  dx REAL, dy REAL, dl1 REAL, dl2 REAL, dl3 REAL, ds REAL, dh REAL, dd REAL);

-- Solar eclipses, 22 columns; DatabaseHelper.getSolarEclipseData hands columns 0-3, 8-14, 4-7,
-- 15-21 to EclipseCalculator.solarEclipseDetails: 0-3 Hijri day, month (a0), year (a1),
-- reference hour (TD); 4-7 Gregorian day, month (c1), year (c2), type (1 partial, 2 annular,
-- 3 total); 8-14 Besselian x, y, d, mu (W), l1 (R), l2 (S), tan f1; 15-20 hourly rates of x to
-- l2; 21 tan f2. Lunar rows: radii and x, y in degrees, type 1 penumbral, 2 partial, 3 total.
-- Rows come from eclipses.py (see README).
CREATE TABLE jad_dur_gerhana_matahari (h0 INTEGER, a0 INTEGER, a1 INTEGER, t0 REAL,
  c0 INTEGER, c1 INTEGER, c2 INTEGER, c3 REAL,
  x REAL, y REAL, d REAL, w REAL, r REAL, s REAL, f1 REAL,
  dx REAL, dy REAL, dd REAL, dw REAL, dr REAL, ds REAL, f2 REAL);

-- Observer terms by whole degree of latitude (id): rho sin phi' and rho cos phi' at sea level,
-- for southern latitudes (rho sin phi' negative; DatabaseHelper drops the sign for northern ones).
CREATE TABLE jad_dur_adlu_iqlim_rukyah (id INTEGER, rho_sin REAL, rho_cos REAL);
